/*
 * Builds and writes the request frame that carries a period and a password, reporting 33% progress
 * first. The frame is a header byte, command 0x20, a two-byte password, a four-byte big-endian
 * period, and a CRC keyed by the device address. When encryption is on, the whole frame is
 * encrypted with the current counter and the counter is then advanced.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidInputException;

class PeriodWriteStep extends GattCharacteristicLocator<IntArgRequest> {

    private OnProgressCallback progressCallback;

    PeriodWriteStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IntArgRequest, GattProvider> stateMachine, ConnectionState transition, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        var context = stateMachine.getContext();
        int period = context.getFirstValue();
        // Only negative periods are rejected, and this happens before any bytes are built or
        // written.
        if (period < 0) {
            throw new InvalidInputException("Period provided equal or less than zero");
        }
        // Byte layout example: password 4660 (0x1234) becomes 0x12, 0x34, and period 3600
        // (0x00000E10) becomes 0x00, 0x00, 0x0E, 0x10, both high byte first.
        int password = context.getSecondValue();
        // Encrypted frames start with 0xBB, plain frames with 0xAA
        byte[] message = new byte[]{
                context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
                0x20,
                (byte) (password >> 8),
                (byte) (password % 256),
                (byte) ((period & 0xFF_00_00_00) >> 24),
                (byte) ((period & 0x00_FF_00_00) >> 16),
                (byte) ((period & 0x00_00_FF_00) >> 8),
                (byte) (period & 0x00_00_00_FF)};
        // The CRC is computed over the plain frame, so it is encrypted together with the frame's
        // other bytes.
        message = Crc16.appendCrc(context.getDeviceAddress(), message);
        if (context.isEncryptionEnabled()) {
            message = AesBlockCipher.encryptType2Bytes(message, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // The counter moves on after each encrypted frame so the next frame is encrypted with
            // a new value.
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(message);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
