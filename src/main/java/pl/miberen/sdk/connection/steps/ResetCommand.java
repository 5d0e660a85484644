/*
 * Writes a two-byte command with opcode 0x0a and no parameters to the primary characteristic,
 * after reporting progress 60. The frame gets a CRC keyed by the device address. If encryption is
 * on, the frame is encrypted with the current counter, which then advances by one.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ResetCommand extends GattCharacteristicLocator<SerialNumberRequest> {

    private OnProgressCallback progressCallback;

    ResetCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(60);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        SerialNumberRequest request = stateMachine.getContext();

        // The first byte is 0xbb when encryption is on and 0xaa when it is off. It follows the
        // same flag that decides the encryption step below.
        byte[] data = new byte[]{
                (byte) (request.isEncryptionEnabled() ? 0xbb : 0xaa),
                (byte) 0x0a
        };
        data = Crc16.appendCrc(request.getDeviceAddress(), data);
        if (request.isEncryptionEnabled()) {
            data = AesBlockCipher.encryptType2String(data, request.getEncryptionCounter(), request.getEncryptionKey());
            request.incrementEncryptionCounter();
        }
        characteristic.setValue(data);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
