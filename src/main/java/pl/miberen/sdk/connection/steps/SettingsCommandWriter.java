/*
 * Sends the context's length to the device as a 4-byte frame with a CRC tied to the device
 * address. The frame is encrypted when the session uses encryption and written to the primary
 * characteristic. Progress is reported at 33 percent before the frame is built.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class SettingsCommandWriter extends GattCharacteristicLocator<IndexedRequest> {

    private OnProgressCallback progressCallback;

    SettingsCommandWriter(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {

        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        IndexedRequest transaction = stateMachine.getContext();
        byte[] dataPackage = new byte[4];
        int length = transaction.getLength();

        // 0xBB leads frames that will be encrypted below and 0xAA leads plain ones, and both
        // follow the same flag.
        dataPackage[0] = (byte) (transaction.isEncryptionEnabled() ? 0xBB : 0xAA);
        dataPackage[1] = (byte) 0x28;
        // The length is written big-endian, so 1000 (0x03E8) becomes 0x03 then 0xE8. Only the low
        // 16 bits are sent.
        dataPackage[2] = (byte) (length >> 8);
        dataPackage[3] = (byte) (length & 0xFF);
        // The CRC is computed over the plain frame before any encryption, so encryption receives
        // the frame with its CRC already attached.
        byte[] requestBytes = Crc16.appendCrc(transaction.getDeviceAddress(), dataPackage);
        if (transaction.isEncryptionEnabled()) {
            requestBytes = AesBlockCipher.encryptType2String(requestBytes, transaction.getEncryptionCounter(), transaction.getEncryptionKey());
            // The counter is advanced only for encrypted frames, so the next encrypted request in
            // this session uses the next counter value.
            transaction.incrementEncryptionCounter();
        }
        characteristic.setValue(requestBytes);

        gattProvider.getGatt().writeCharacteristic(characteristic);
    }

}
