/*
 * Sends the context's second value to the primary characteristic as a two-byte field, placed after
 * a mode byte and opcode 0x30. The frame gets a CRC keyed by the device address. When encryption
 * is on, the frame is encrypted with the context's counter, which then advances by one.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class MeasurementIntervalCommand extends GattCharacteristicLocator<ChannelContext> {

    private OnProgressCallback progressCallback;

    MeasurementIntervalCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ChannelContext, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        ChannelContext context = stateMachine.getContext();
        // Only the low 16 bits are sent, high byte first. For example, 90 becomes 0x00 0x5A, and
        // 70000 wraps to 0x11 0x70.
        int second = context.getSecond();
        byte[] data = {
                (byte) (context.isEncryptionEnabled() ? 0xbb : 0xaa),
                (byte) 0x30,
                (byte) (second >> 8),
                (byte) (second & 0xff)
        };
        data = Crc16.appendCrc(context.getDeviceAddress(), data);
        // The counter moves on only after encrypting, so this message uses the old value. The
        // response handler later reads the incremented value.
        if (context.isEncryptionEnabled()) {
            data = AesBlockCipher.encryptType2String(data, context.getEncryptionCounter(), context.getEncryptionKey());
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(data);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
