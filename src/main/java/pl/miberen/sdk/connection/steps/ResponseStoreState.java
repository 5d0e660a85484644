/*
 * Stores one chunk from a firmware-update reply and picks the next transition. handle reads the
 * characteristic's value, and parseResponse checks it and hands a chunk to the FirmwareUpdate
 * context. NEXT_STATE then fires when the context reports four chunks, and GOTO fires otherwise.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ResponseStoreState extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        GattContext gattContext = (GattContext) gattProvider;
        BluetoothGattCharacteristic primaryCharacteristic = gattContext.getCharacteristic();

        FirmwareUpdate context = stateMachine.getContext();
        byte[] response = primaryCharacteristic.getValue();
        parseResponse(context, response);

        if (context.hasFourChunks()) {
            stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
        } else {
            stateMachine.handleEvent(ConnectionState.GOTO, gattProvider);
        }
    }

    private void parseResponse(FirmwareUpdate context, byte[] response) {
        // Here the status sits in response[1] and is parsed by ResponseParser, and the first byte
        // must be 0x55.
        ResponseParser.ResponseStatus responseStatus = ResponseParser.parseStatus(response[1]);
        if (response[0] != 0x55 || responseStatus != ResponseParser.ResponseStatus.OK) {
            throw new InvalidResponseException(ByteFormatter.toHexString(response));
        }
        // Bytes 2 to 17 form a 16-byte chunk; if the reply is shorter, the missing bytes are
        // filled with zeros.
        byte[] chunk = Arrays.copyOfRange(response, 2, 18);
        context.addChunk(chunk);
    }
}
