/*
 * Validates the reply to command 0x08 and stores the reported version in the context, plus a
 * seven-byte ASCII label when isVersion5OrLater holds. It then raises NEXT_STATE so the next step
 * can run. Checks run in order: status, command byte, 0x66 transform with counter advance, CRC
 * with the device address, expected header; any failure throws and the event is not raised.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Handles the response to the software version request by validating the response status and content.
 * Decrypts the response if necessary and stores the reported version in the context.
 *
 * @param <CONTEXT> type of the connection context
 */
class SoftwareVersionResponseHandler<CONTEXT extends VersionedDeviceInfo> extends GattCharacteristicLocator<CONTEXT> {

    @Override
    public void handle(StateMachine<ConnectionState, CONTEXT, GattProvider> transitions, ConnectionState from, GattProvider arg) {
        BluetoothGattCharacteristic characteristic = ((GattContext) arg).getCharacteristic();
        checkSoftwareVersionResponse(transitions.getContext(), characteristic.getValue());
        transitions.handleEvent(ConnectionState.NEXT_STATE, arg);
    }

    private void checkSoftwareVersionResponse(CONTEXT context, byte[] received) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(received[2]);
        ResponseStatusParser.checkStatus(status);
        if (received[1] != 0x08) {
            throw new InvalidResponseException(ByteFormatter.toHexString(received));
        }
        if (received[0] == 0x66) {
            received = AesBlockCipher.encryptType3String(received, context.getEncryptionCounter(), context.getEncryptionKey());
            // Only transformed replies advance the shared counter.
            context.incrementEncryptionCounter();
        }
        if (!Crc16.verifyCrc(context.getDeviceAddress(), received)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(received));
        }
        final byte header = !context.isEncryptionEnabled() ? (byte) 0x55 : (byte) 0x66;
        if (status == ResponseStatusParser.ResponseStatus.OK && received[0] == header) {
            // Masking with 0xFF reads the bytes as unsigned: bytes 05 02 give major 5 and minor 2,
            // and a byte 0x80 gives 128 rather than -128.
            final int major = received[3] & 0xFF;
            final int minor = received[4] & 0xFF;
            context.setVersion(new SoftwareVersion(major, minor));
            if (context.isVersion5OrLater()) {
                // Bytes 5 to 11 hold the label; copyOfRange excludes index 12, giving seven bytes.
                context.setLabel(ByteFormatter.toAsciiString(Arrays.copyOfRange(received, 5, 12)));
            }
            return;
        }
        // An OK status with the wrong header, or any non-OK status that checkStatus did not
        // reject, ends here.
        throw new InvalidResponseException(ByteFormatter.toHexString(received));
    }

}
