package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * Sends command 0x1F carrying the slot index.
 *
 * <p>Frame before the CRC is appended:
 * <pre>
 *   [0xAA | 0xBB][0x1F][idx_hi][idx_lo]
 * </pre>
 * where {@code idx_hi/idx_lo} encode the slot index as a big-endian 16-bit value.
 *
 * <p>When the connection is encrypted the frame is encrypted before sending
 * and its header byte is {@code 0xBB}.
 */
class ConfigWriteState extends GattCharacteristicLocator<SlotEntry> {

    private OnProgressCallback callback;

    ConfigWriteState(OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SlotEntry, GattProvider> stateMachine, ConnectionState state, GattProvider context) {
        callback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        SlotEntry slotEntry = stateMachine.getContext();
        byte[] message = new byte[4];
        int p = 0;
        message[p++] = slotEntry.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;
        message[p++] = (byte) 0x1F;
        int configIndex = slotEntry.getIndex();
        // The index goes out big-endian in two bytes and values above 65535 lose their high bits;
        // slot 5 is sent as 00 05.
        message[p++] = (byte) (configIndex >> 8);
        message[p++] = (byte) (configIndex & 0xFF);
        // The CRC is appended to the plain frame using the serial number, then encrypted along
        // with it.
        byte[] messageWithChecksum = Crc16.appendCrc(slotEntry.getDeviceAddress(), message);
        if (slotEntry.isEncryptionEnabled()) {
            messageWithChecksum = AesBlockCipher.encryptType2Bytes(messageWithChecksum, slotEntry.getEncryptionCounter(), slotEntry.getEncryptionKeyBytes());
            // The counter is not advanced here; instead the entry records how many blocks the
            // encrypted frame spans.
            slotEntry.advanceCounter(AesBlockCipher.payloadBlockCount(messageWithChecksum));
        }
        characteristic.setValue(messageWithChecksum);
        context.getGatt()
                .writeCharacteristic(characteristic);
    }
}
