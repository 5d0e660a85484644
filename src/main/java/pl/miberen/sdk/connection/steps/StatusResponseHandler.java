/*
 * Reads a two-byte status reply during a firmware update and chooses the next move. A pending
 * status schedules another read, an OK status either loops back with GOTO or, after enough
 * successes, derives the session key and fires NEXT_STATE, and anything else throws. The status
 * byte sits at index 1 here.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class StatusResponseHandler extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {

        GattContext context = (GattContext) gattProvider;
        BluetoothGattCharacteristic characteristic = context.getCharacteristic();
        FirmwareUpdate contextObject = stateMachine.getContext();
        Status status = parseStatus(characteristic.getValue());

        if (status == Status.PENDING) {
            // A pending reply schedules another read of the same characteristic 100 ms later on
            // the main thread. No event is fired, so the machine stays in its current step until a
            // final status arrives.
            new Handler(Looper.getMainLooper()).postDelayed(() -> context.getGatt().readCharacteristic(context.getCharacteristic()), 100);
        } else if (status == Status.OK) {
            // The session key is computed before NEXT_STATE, so it is in the context before the
            // machine moves on. Until hasFourSuccesses holds, GOTO is fired instead.
            if (contextObject.hasFourSuccesses()) {
                contextObject.computeSessionKey();
                stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
            } else {
                stateMachine.handleEvent(ConnectionState.GOTO, gattProvider);
            }
        }
    }

    private Status parseStatus(byte[] bytes) {
        ResponseParser.ResponseStatus status = ResponseParser.parseStatus(bytes[1]);

        // Only a 0x55 first byte with an OK or PENDING status is accepted. Any other reply throws
        // InvalidResponseException and fires no event.
        if (bytes[0] == (byte) 0x55) {
            if (status == ResponseParser.ResponseStatus.OK) {
                return Status.OK;
            } else if (status == ResponseParser.ResponseStatus.PENDING) {
                return Status.PENDING;
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }

    private enum Status {
        OK, PENDING
    }
}
