/*
 * Reads a version string and appends it to the serial number already held in the
 * SerialNumberRequest. handle reports 80% progress and takes the value of the primary
 * characteristic found on the GATT object. It stores the joined text back with setResponse before
 * raising CLOSE_CONNECTION, so an earlier step must already have set the serial number. An
 * encrypted reply also advances the shared encryption counter.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ReadStringResponseStep extends GattCharacteristicLocator<SerialNumberRequest> {
    private OnProgressCallback progressCallback;

    ReadStringResponseStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        progressCallback.onProgress(80);
        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());

        String version = parseStringResponse(stateMachine.getContext(), characteristic.getValue());
        String serialNumber = stateMachine.getContext().getResponse();
        // Example: a stored "SN123" and a version "1.4" become "SN123 1.4".
        stateMachine.getContext().setResponse(serialNumber + " " + version);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    private String parseStringResponse(SerialNumberRequest context, byte[] response) {
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        // Only command byte 0x0a is parsed. A valid-CRC reply whose status is not OK, or whose
        // first byte does not match the encryption mode, ends at InvalidResponseException.
        if (response[1] == 0x0a) {
            if (response[0] == (byte) 0x66) {
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(), context.getEncryptionKey());
                // Unlike the configuration reply checks, this step advances the counter after each
                // encrypted reply, so later steps see the next value.
                context.incrementEncryptionCounter();
            }
            if (Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                int expectedFirstByte = context.isEncryptionEnabled() ? 0x66 : 0x55;
                if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedFirstByte) {
                    // The slice drops the three header bytes and the last two bytes; a 10-byte
                    // reply yields the five characters at indices 3 to 7.
                    return ByteFormatter.toAsciiString(Arrays.copyOfRange(response, 3, response.length - 2));
                }
            } else {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
