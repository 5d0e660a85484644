/*
 * Handles a read reply frame. It checks the frame's status and header, decodes the bytes after the
 * third as ASCII, stores the string in the SerialNumberRequest context and advances the machine
 * with NEXT_STATE.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ReadStringResponseStep2
        extends GattCharacteristicLocator<SerialNumberRequest> {
    private OnProgressCallback progressCallback;

    ReadStringResponseStep2(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine,
            ConnectionState step,
            GattProvider gattProvider
    ) {
        this.progressCallback.onProgress(40);

        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
        String serialNumber = this.parseString(characteristic.getValue());
        // The string is stored before the event fires, so the next step already sees it.
        stateMachine.getContext().setResponse(serialNumber);
        stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
    }

    /**
     * Bytes 0 and 1 must be 85 and 9, and byte 2 must be an OK status. For example, [85, 9, OK,
     * 0x41, 0x42] yields "AB". A frame shorter than three bytes throws
     * ArrayIndexOutOfBoundsException before any check.
     */
    private String parseString(byte[] bytes) {
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(bytes[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        if (bytes[0] == 85 && bytes[1] == 9 && responseStatus == ResponseStatusParser.ResponseStatus.OK) {
            byte[] payload = Arrays.copyOfRange(bytes, 3, bytes.length);
            return ByteFormatter.toAsciiString(payload);
        } else {
            throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
        }
    }
}
