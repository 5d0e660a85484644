/*
 * Builds a two-byte request and appends a CRC tied to the device address. When the session uses
 * encryption it encrypts the frame, then writes it to the primary characteristic. Progress is
 * reported before the frame is built. Each encrypted frame advances the context's encryption
 * counter, so the next encrypted frame in this session uses the next counter value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class DeviceInfoRequestWriter extends GattCharacteristicLocator<SerialNumberRequest> {

    private OnProgressCallback progressCallback;

    DeviceInfoRequestWriter(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider gattProvider) {

        progressCallback.onProgress(20);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        SerialNumberRequest transaction = stateMachine.getContext();

        byte[] dataPackage = new byte[2];

        // 0xBB leads frames that are about to be encrypted and 0xAA leads plain frames. The same
        // flag decides below whether encryption runs, so the two must agree.
        dataPackage[0] = (byte) (transaction.isEncryptionEnabled() ? 0xBB : 0xAA);
        dataPackage[1] = (byte) 0x09;
        // The CRC is appended before encryption, so it covers the plain bytes, and the encryption
        // step receives the frame with its CRC already in place.
        byte[] requestBytes = Crc16.appendCrc(transaction.getDeviceAddress(), dataPackage);
        if (transaction.isEncryptionEnabled()) {
            requestBytes = AesBlockCipher.encryptType2String(requestBytes, transaction.getEncryptionCounter(), transaction.getEncryptionKey());
            // The counter moves only after an encrypted frame, so plain frames leave it unchanged.
            transaction.incrementEncryptionCounter();
        }
        characteristic.setValue(requestBytes);

        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
