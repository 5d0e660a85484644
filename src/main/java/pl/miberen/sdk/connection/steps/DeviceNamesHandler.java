/*
 * Handles the reply to a device-names request. It reports progress 66, reads the GATT
 * characteristic value, and validates status, command code, optional encryption and CRC. It then
 * stores four parsed names in the StringListConfig and fires CLOSE_CONNECTION to move the state
 * machine on. Any failing check throws, so CLOSE_CONNECTION is sent only after an accepted reply.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class DeviceNamesHandler extends GattCharacteristicLocator<StringListConfig> {


    private OnProgressCallback callback;

    DeviceNamesHandler(final OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine, final ConnectionState eventData, final GattProvider contextProvider) {
        this.callback.onProgress(66);
        final GattContext gattContext = (GattContext) contextProvider;
        final BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
        final StringListConfig stringListConfig = stateMachine.getContext();
        stringListConfig.setNames(checkResponse(stringListConfig, characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, contextProvider);
    }

    private List<String> checkResponse(final StringListConfig stringListConfig, byte[] response) {
        // The status in byte 2 is checked before the command code in byte 1 is looked at.
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        if (response[1] == 0x0A) {
            // A first byte of 0x66 marks an encrypted frame, which goes through encryptType3String
            // with the context's counter and key before the CRC is verified over the device
            // address and frame.
            if (response[0] == (byte) 0x66) {
                response = AesBlockCipher.encryptType3String(
                    response, stringListConfig.getEncryptionCounter(), stringListConfig.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(stringListConfig.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // Byte 0 must then be 0x55 when encryption is disabled or 0x66 when enabled, with
            // status OK; anything else, including a code other than 0x0A, ends in
            // InvalidResponseException.
            final byte expectedASCIIttype = !stringListConfig.isEncryptionEnabled() ? (byte) 0x55 : (byte) 0x66;
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedASCIIttype) {
                return parseNames(response);
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

    private List<String> parseNames(final byte[] response) {
        final ByteBuffer buffer = ValueConverter.wrapBuffer(response, ByteOrder.BIG_ENDIAN);

        // Four fixed 16-byte fields start at offsets 3, 19, 35 and 51, so the frame must hold at
        // least 67 bytes.
        return Arrays.asList(readName(buffer, 0x03),
                readName(buffer, 0x13),
                readName(buffer, 0x23),
                readName(buffer, 0x33));
    }

    private String readName(final ByteBuffer buffer, final int startIndex) {
        ((Buffer) buffer).position(startIndex);
        byte[] name = new byte[16];
        buffer.get(name);

        String nameString = ByteFormatter.toAsciiString(name);
        // Each field is cut at its first zero character; with no zero in the 16 bytes, indexOf
        // gives -1 and substring throws.
        int pos = nameString.indexOf((char) 0);
        return nameString.substring(0, pos);
    }
}
