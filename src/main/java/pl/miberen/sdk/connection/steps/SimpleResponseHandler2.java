/*
 * Checks the plain reply to a SwitchCommand. It reports progress 80 and validates the
 * characteristic value, and if nothing throws, moves the state machine on with CLOSE_CONNECTION.
 * It never transforms the frame and accepts only the type byte 0x55.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class SimpleResponseHandler2 extends GattCharacteristicLocator<SwitchCommand> {

    private OnProgressCallback callback;

    SimpleResponseHandler2(final OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine,
            final ConnectionState eventData,
            final GattProvider contextProvider
    ) {
        callback.onProgress(80);
        final GattContext gattContext = (GattContext) contextProvider;
        final BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
        // The device address is what the CRC is computed over; it arrives in checkResponse as the
        // parameter named password.
        checkResponse(stateMachine.getContext().getDeviceAddress(), characteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, contextProvider);
    }

    private void checkResponse(final String password, final byte[] response) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        // Byte 0 must be 0x55 and byte 1 0x11. A valid CRC with status OK then passes,
        // INVALID_PASSWORD becomes InvalidPinException, and everything else is
        // InvalidResponseException.
        if (response[0] == (byte) 0x55 && response[1] == (byte) 0x11) {
            if (!Crc16.verifyCrc(password, response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            if (status == ResponseStatusParser.ResponseStatus.OK) {
                return;
            }
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
