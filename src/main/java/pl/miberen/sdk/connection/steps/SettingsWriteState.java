package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * Sends command 0x39 carrying the message index.
 *
 * <p>Frame before the CRC is appended:
 * <pre>
 * offset 0  : header byte 0xBB (encrypted) or 0xAA (unencrypted)
 * offset 1  : command 0x39
 * offset 2-3: index (MSB, LSB)
 * </pre>
 * The frame is encrypted when the session is encrypted.
 */
class SettingsWriteState extends GattCharacteristicLocator<SettingsMessage> {

    private OnProgressCallback callback;

    SettingsWriteState(OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SettingsMessage, GattProvider> stateMachine, ConnectionState state, GattProvider context) {
        callback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        SettingsMessage settingsMessage = stateMachine.getContext();
        byte[] message = new byte[4];
        int p = 0;
        // Both branches build the same frame; only the header byte tells the device whether the
        // session is encrypted.
        message[p++] = settingsMessage.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;
        message[p++] = (byte) 0x39;
        int settingsIndex = settingsMessage.getIndex();
        // Only the low 16 bits of the index are sent, big-endian; index 258 goes out as 01 02.
        message[p++] = (byte) (settingsIndex >> 8);
        message[p++] = (byte) (settingsIndex & 0xFF);
        // The CRC is computed over the plain frame, keyed by serial number, before any encryption.
        byte[] messageWithChecksum = Crc16.appendCrc(settingsMessage.getDeviceAddress(), message);
        if (settingsMessage.isEncryptionEnabled()) {
            messageWithChecksum = AesBlockCipher.encryptType2Bytes(messageWithChecksum, settingsMessage.getEncryptionCounter(), settingsMessage.getEncryptionKeyBytes());
            // The counter advances after each encrypted frame so the next frame uses a fresh one.
            settingsMessage.incrementEncryptionCounter();
        }
        characteristic.setValue(messageWithChecksum);
        context.getGatt()
                .writeCharacteristic(characteristic);
    }
}
