/*
 * Validates the device's reply for a state machine whose context is a NamedValue, then ends the
 * exchange. handle reports 66 percent progress and reads the value held by the GattContext's
 * characteristic. It passes that value to validateResponse with the context's device address.
 * CLOSE_CONNECTION fires only when no exception was thrown, and only replies starting 0xAA 0x06 or
 * 0x55 0x06 are accepted.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class AcknowledgeState extends GattCharacteristicLocator<NamedValue> {
    private OnProgressCallback progressCallback;

    AcknowledgeState(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, NamedValue, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        GattContext gattContext = (GattContext) gattProvider;
        BluetoothGattCharacteristic primaryCharacteristic = gattContext.getCharacteristic();
        NamedValue context = stateMachine.getContext();
        byte[] valueResponse = primaryCharacteristic.getValue();
        validateResponse(context.getDeviceAddress(), valueResponse);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private void validateResponse(String sn, byte[] response) {
        // A 0xAA 0x06 reply is accepted with no CRC or status check.
        if (response[0] == (byte) 0xAA && response[1] == 0x06) {
            return;
        }
        if (response[0] == 0x55 && response[1] == 0x06) {
            boolean isCrcOk = Crc16.verifyCrc(sn, response);
            if (!isCrcOk) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // Only INVALID_PARAMETERS in response[2] is rejected here; any other status passes
            // once the CRC over the device address has matched.
            ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(response[2]);
            if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Invalid parameters were provided");
            }
            return;
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
