/*
 * Reads an unencrypted version reply and appends the version to the serial number already stored
 * in the SerialNumberRequest. handle reports 80% progress, uses the GattContext's characteristic
 * value, stores "serial version" with setResponse, and raises CLOSE_CONNECTION.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;

class ReadVersionStep extends GattCharacteristicLocator<SerialNumberRequest> {
    private OnProgressCallback progressCallback;

    ReadVersionStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        progressCallback.onProgress(80);
        BluetoothGattCharacteristic readCharacteristic = ((GattContext) context).getCharacteristic();
        String version = parseResponse(readCharacteristic.getValue());
        String serialNumber = stateMachine.getContext().getResponse();
        stateMachine.getContext().setResponse(serialNumber + " " + version);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    private String parseResponse(byte[] response) {
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        // Any one of these rejects the reply: a first byte other than 0x55, a command byte other
        // than 0x0a, or a non-OK status. Replies starting with 0x66 are not handled here.
        if (response[0] != 0x55 || response[1] != 0x0a || status != ResponseStatusParser.ResponseStatus.OK) {
            throw new InvalidResponseException(ByteFormatter.toHexString(response));
        } else {
            // The version text is bytes 3 up to the last two, so an 8-byte reply gives three
            // characters.
            return ByteFormatter.toAsciiString(Arrays.copyOfRange(response, 3, response.length - 2));
        }
    }
}
