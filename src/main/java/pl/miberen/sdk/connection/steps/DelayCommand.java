/*
 * Builds a delay request and writes it to the primary characteristic. The frame holds a mode byte
 * chosen by the encryption flag, opcode 0x27, the request length as two bytes and the index as
 * four big-endian bytes, followed by a CRC keyed by the device address. With encryption on, the
 * framed bytes are encrypted using the context's counter and key, and the counter then moves
 * forward by one. The next encrypted message, and the response check, therefore see the increased
 * value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidInputException;

/*
 * Class used to send a delay value to the bluetooth device.
 */
class DelayCommand extends GattCharacteristicLocator<IndexedRequest> {

    private OnProgressCallback progressCallback;

    DelayCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        IndexedRequest request = stateMachine.getContext();
        int offset = request.getIndex();

        // Only -1 and positive values are accepted. Zero, or anything below -1, throws before
        // anything is built or written.
        if (offset < -1 || offset == 0) {
            throw new InvalidInputException("Delay provided is invalid: " + offset);
        }

        // Length 300 becomes 0x01 0x2C, and index 1000 becomes 0x00 0x00 0x03 0xE8.
        int len = request.getLength();
        byte[] data = new byte[]{
                (byte) (request.isEncryptionEnabled() ? 0xbb : 0xaa),
                (byte) 0x27,
                (byte) (len >> 8),
                (byte) (len % 256),
                (byte) ((offset & 0xff000000) >> 24),
                (byte) ((offset & 0xff0000) >> 16),
                (byte) ((offset & 0xff00) >> 8),
                (byte) (offset & 0xff)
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
