/*
 * Sends the DeviceKeyHolder's pin string as a UUID command. The packet is a header byte (0xbb with
 * encryption on, 0xaa otherwise), command 0x15, a 2-byte big-endian version, the encoded string,
 * and a CRC over the device address. With encryption on, the whole packet is enciphered with the
 * current counter and key, and the counter is advanced by the number of payload blocks.
 * CheckResponseStep expects the matching 0x15 command byte in the reply.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.InputValidators;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidInputException;

class WriteUuidStep extends GattCharacteristicLocator<DeviceKeyHolder> {

    private OnProgressCallback progressCallback;

    WriteUuidStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        DeviceKeyHolder keyHolder = stateMachine.getContext();
        String uuid = keyHolder.getPin();
        // An empty string skips validation and is still sent; a non-empty string must pass
        // isValidUuid.
        if (!uuid.isEmpty() && !InputValidators.isValidUuid(uuid)) {
            throw new InvalidInputException("Provided UUID string is incorrect");
        }
        int version = keyHolder.getVersion();
        // The version is split big-endian: 0x0102 becomes bytes 01 02.
        byte[] header = new byte[] { keyHolder.isEncryptionEnabled() ? (byte) 0xbb : (byte) 0xaa, (byte) 0x15, (byte) (version >> 8), (byte) (version & 0xff) };
        byte[] data = Crc16.appendCrc(keyHolder.getDeviceAddress(), ByteArrays.concat(header, ValueConverter.encodeName36(uuid)));

        if (keyHolder.isEncryptionEnabled()) {
            // The CRC is appended before enciphering, so it covers the plain packet.
            data = AesBlockCipher.encryptType2String(data, keyHolder.getEncryptionCounter(), keyHolder.getEncryptionKey());
            // Advancing after each encrypted write moves the stored counter past the blocks just
            // used, so the next encrypted message starts from a new counter value.
            keyHolder.advanceCounter(AesBlockCipher.payloadBlockCount(data));
        }

        characteristic.setValue(data);
        context.getGatt().writeCharacteristic(characteristic);
    }
}
