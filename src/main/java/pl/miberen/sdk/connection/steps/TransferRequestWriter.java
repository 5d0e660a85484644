/*
 * Builds a two-byte request with a CRC tied to the device address and encrypts it when the session
 * uses encryption. It writes the result to the secondary characteristic rather than the primary
 * one. Progress is reported at 33 percent before building the frame. Each encrypted frame advances
 * the context's counter, so the next one uses the next value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class TransferRequestWriter extends GattCharacteristicLocator<ServerConnectionContext> {

    private OnProgressCallback progressCallback;

    TransferRequestWriter(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider gattProvider) {

        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(gattProvider.getGatt());
        ServerConnectionContext transaction = stateMachine.getContext();

        byte[] dataPackage = new byte[2];

        // 0xBB leads frames that will be encrypted and 0xAA leads plain ones, and the same flag
        // decides below whether encryption runs.
        dataPackage[0] = (byte) (transaction.isEncryptionEnabled() ? 0xBB : 0xAA);
        dataPackage[1] = (byte) 0x09;
        // The CRC covers the plain two bytes and is appended before encryption.
        byte[] requestBytes = Crc16.appendCrc(transaction.getDeviceAddress(), dataPackage);
        if (transaction.isEncryptionEnabled()) {
            requestBytes = AesBlockCipher.encryptType2String(requestBytes, transaction.getEncryptionCounter(), transaction.getEncryptionKey());
            // Plain frames leave the counter unchanged, and only encrypted ones advance it.
            transaction.incrementEncryptionCounter();
        }
        characteristic.setValue(requestBytes);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }

}
