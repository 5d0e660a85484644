/*
 * Reads the serial number reply from the primary characteristic, stores the decoded text in the
 * SerialNumberRequest with setResponse, and fires NEXT_STATE so the connection continues rather
 * than closing. parseSerial checks the second byte, applies the cipher pass, verifies the CRC
 * against the device address, then checks the status and first byte before reading the payload as
 * ASCII.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings("rawtypes")
class SerialNumberReader extends GattCharacteristicLocator<SerialNumberRequest> {

    private OnProgressCallback progressCallback;

    SerialNumberReader(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine, final ConnectionState s, final GattProvider gattContext) {
        progressCallback.onProgress(40);
        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(
                gattContext.getGatt());
        final SerialNumberRequest info = stateMachine.getContext();
        info.setResponse(parseSerial(info, characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattContext);
    }

    private String parseSerial(final SerialNumberRequest info, byte[] response) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        if (response[1] == 0x09) {
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, info.getEncryptionCounter(), info.getEncryptionKey());
                // Here the encryption counter is advanced after the cipher pass, so later steps on
                // this context work with the next counter value.
                info.incrementEncryptionCounter();
            }

            if (!Crc16.verifyCrc(info.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            byte expectedMagic = info.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55;

            // There is no password branch; any non-OK status or a mismatched first byte throws
            // InvalidResponseException.
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedMagic) {
                // The serial is every byte between the 3 header bytes and the last 2, e.g. 12
                // characters from a 17-byte frame.
                final byte[] arr = Arrays.copyOfRange(response, 3, response.length - 2);
                return ByteFormatter.toAsciiString(arr);
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

}
