/*
 * Packs up to four names from the StringListConfig context into one frame and writes it to the
 * secondary characteristic. Each name becomes key bytes through AesBlockCipher.keyFromString16,
 * and the four results follow a two-byte header. A CRC is then appended using the device address,
 * and the frame is encrypted when the context enables it.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class PayloadCommand extends GattCharacteristicLocator<StringListConfig> {

    private OnProgressCallback progressCallback;

    PayloadCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
        StateMachine<ConnectionState, StringListConfig, GattProvider> machine,
        ConnectionState state,
        GattProvider gattHolder
    ) {
        progressCallback.onProgress(33);

        BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(gattHolder.getGatt());
        StringListConfig config = machine.getContext();

        byte[] packed = packArguments(config.getNames());

        // 0xBB is chosen when encryption is on, 0xAA otherwise; the CRC is added before
        // encryption, so it is encrypted along with the rest.
        byte[] header = new byte[] {
            config.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
            0x06,
        };

        byte[] message = ByteArrays.concat(header, packed);
        message = Crc16.appendCrc(config.getDeviceAddress(), message);

        if (config.isEncryptionEnabled()) {
            message = AesBlockCipher.encryptType2Bytes(message, config.getEncryptionCounter(), config.getEncryptionKeyBytes());
            // The counter moves by the number of blocks in the encrypted output rather than by
            // one.
            config.advanceCounter(AesBlockCipher.payloadBlockCount(message));
        }

        characteristic.setValue(message);
        gattHolder.getGatt().writeCharacteristic(characteristic);
    }

    private byte[] packArguments(List<String> arguments) {
        return ByteArrays.concat(
            AesBlockCipher.keyFromString16(argumentAt(arguments, 1)),
            AesBlockCipher.keyFromString16(argumentAt(arguments, 2)),
            AesBlockCipher.keyFromString16(argumentAt(arguments, 3)),
            AesBlockCipher.keyFromString16(argumentAt(arguments, 4))
        );
    }

    private String argumentAt(List<String> arguments, int position) {
        // Positions are 1-based: with two names, positions 3 and 4 yield empty strings, as does a
        // null entry, so four keys are always packed.
        if (position > arguments.size()) {
            return "";
        }
        String value = arguments.get(position - 1);
        return value == null ? "" : value;
    }
}
