/*
 * Checks the plain reply to a switch command and moves the state machine on with NEXT_STATE. The
 * reply must start with 0x55 and type 0x10 and carry a CRC that is valid for the device address.
 * No decryption is attempted, so a frame starting with 0x66 is rejected as an invalid response.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ReadStatusStep2 extends GattCharacteristicLocator<SwitchCommand> {
    private OnProgressCallback progressCallback;

    ReadStatusStep2(final OnProgressCallback callback) {
        progressCallback = callback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        // Progress 40 is reported before validation, so it appears even when the reply is
        // rejected.
        progressCallback.onProgress(40);
        BluetoothGattCharacteristic gattCharacteristic = ((GattContext) gattProvider).getCharacteristic();
        final SwitchCommand context = stateMachine.getContext();
        checkResponse(context.getDeviceAddress(), gattCharacteristic.getValue());
        stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
    }

    private void checkResponse(final String key, final byte[] value) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);
        ResponseStatusParser.checkStatus(status);
        // The header bytes are tested before the CRC, so a wrong frame type is reported as
        // InvalidResponseException rather than as a CRC error.
        if (value[0] != 0x55 || value[1] != 0x10) {
            throw new InvalidResponseException(ByteFormatter.toHexString(value));
        }
        if (!Crc16.verifyCrc(key, value)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(value));
        }
        if (status == ResponseStatusParser.ResponseStatus.OK) {
            return;
        }
        // Only INVALID_PASSWORD gets its own exception; any other non-OK status becomes
        // InvalidResponseException.
        if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            throw new InvalidPinException();
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }
}
