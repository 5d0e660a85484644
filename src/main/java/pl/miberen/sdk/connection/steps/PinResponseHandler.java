/*
 * Accepts only an unencrypted reply to a PeriodRequest whose first two bytes are 0x55 and 0x02 and
 * whose status is OK, then fires CLOSE_CONNECTION. No CRC check or decryption is done here, and
 * the request context is not consulted.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class PinResponseHandler extends GattCharacteristicLocator<PeriodRequest> {

    private OnProgressCallback progressCallback;

    PinResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, PeriodRequest, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {

        progressCallback.onProgress(66);
        // The cast assumes the provider is the GattContext that carries the characteristic read in
        // the previous step.
        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();

        validateResponse(characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private void validateResponse(byte[] bytes) {
        // The status comes from byte 2 and is checked first. A reply shorter than three bytes
        // throws ArrayIndexOutOfBoundsException here.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(bytes[2]);
        ResponseStatusParser.checkStatus(status);

        // A 0x55/0x02 reply whose status is neither OK nor INVALID_PASSWORD still falls through to
        // the final InvalidResponseException.
        if (bytes[0] == (byte) 0x55 && bytes[1] == 2) {
            // ok
            if (status == ResponseStatusParser.ResponseStatus.OK) {
                return;
                // invalid password
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        // other error
        throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }
}
