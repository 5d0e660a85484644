/*
 * Builds a six-byte command carrying a slot and a ratio, appends a CRC keyed on the device
 * address, and writes it to the primary characteristic. When the context has encryption enabled,
 * the framed bytes go through encryptType2String before the write. 33% progress is reported before
 * any check, so it is reported even for input that is then rejected.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidInputException;

class RatioWriteHandler extends GattCharacteristicLocator<IntPairValue> {
    private OnProgressCallback onProgressCallback;

    RatioWriteHandler(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine, ConnectionState state, GattProvider provider) {
        onProgressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(provider.getGatt());

        IntPairValue context = stateMachine.getContext();
        int ratio = context.getSecond();
        // A zero or negative ratio throws before anything is written.
        if (ratio <= 0) {
            throw new InvalidInputException("Ratio provided is invalid: " + ratio);
        }

        int slot = context.getFirst();

        // The first byte is 0xBB when encrypted and 0xAA when not, and 55 is the command byte.
        // Slot and ratio follow as high byte then low byte. For example, slot 300 gives 1 and 44,
        // and ratio 1000 gives 0x03 and 0xE8. Bits above 16 are dropped.
        byte[] request = {(byte) (context.isEncryptionEnabled() ? 0xBB : 0xAA), 55,
                          (byte) (slot >> 8), (byte) (slot % 256),
                          (byte) ((ratio & 0xFF00) >> 8), (byte) (ratio & 0x00FF)};

        // The CRC is computed over the unencrypted six bytes, so it sits inside what
        // encryptType2String transforms.
        byte[] send = Crc16.appendCrc(context.getDeviceAddress(), request);
        if (context.isEncryptionEnabled()) {
            send = AesBlockCipher.encryptType2String(send, context.getEncryptionCounter(), context.getEncryptionKey());
            // The counter moves only after it has been used for this message, and only when
            // encryption is enabled.
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(send);
        provider.getGatt().writeCharacteristic(characteristic);
    }
}
