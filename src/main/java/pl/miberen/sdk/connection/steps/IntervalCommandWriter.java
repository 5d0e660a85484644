/*
 * Sends the context's interval to the device as a 4-byte frame through the primary characteristic.
 * The frame carries a CRC tied to the device address and is encrypted when the session uses
 * encryption.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class IntervalCommandWriter extends GattCharacteristicLocator<InstallationDataRequest> {

    @Override
    public void handle(StateMachine<ConnectionState, InstallationDataRequest, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {

        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        InstallationDataRequest transaction = stateMachine.getContext();
        byte[] dataPackage = new byte[4];
        int interval = transaction.getInterval();

        dataPackage[0] = (byte) (transaction.isEncryptionEnabled() ? 0xBB : 0xAA);
        dataPackage[1] = (byte) 0x2B;
        // The interval is written big-endian in two bytes, so 300 (0x012C) becomes 0x01 followed
        // by 0x2C. Any bits above the lowest 16 are dropped.
        dataPackage[2] = (byte) (interval >> 8);
        dataPackage[3] = (byte) (interval & 0xFF);

        byte[] requestBytes = Crc16.appendCrc(transaction.getDeviceAddress(), dataPackage);

        if (transaction.isEncryptionEnabled()) {
            requestBytes = AesBlockCipher.encryptType2String(requestBytes, transaction.getEncryptionCounter(), transaction.getEncryptionKey());
            // The counter is advanced only after an encrypted frame, so the next encrypted request
            // uses the next counter value.
            transaction.incrementEncryptionCounter();
        }
        characteristic.setValue(requestBytes);

        gattProvider.getGatt().writeCharacteristic(characteristic);
    }

}
