/*
 * Checks the bootloader status frame delivered by a characteristic read and decides the next move
 * of a firmware update. A pending status schedules another read of the same characteristic after
 * 100 ms. An invalid state marks the update for a bootloader reset and fires CYCLE. An OK status
 * closes the connection only when the post-update action is AFTER_UPDATE.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings({"rawtypes"})
class BootloaderStateReader extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(
            final StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, final ConnectionState s,
            final GattProvider context) {
        // The provider must be a GattContext because the characteristic comes from it; any other
        // GattProvider throws ClassCastException.
        GattContext gattContext = (GattContext) context;
        final BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
        final FirmwareUpdate stateObject = stateMachine.getContext();
        final BootStatus result = parseStatus(characteristic.getValue());

        if (result == BootStatus.PENDING) {
            // read the status again until it is no longer pending
            final Handler handler = new Handler(Looper.getMainLooper());
            // No event is fired on this path, and the delayed read is posted to the main looper.
            handler.postDelayed(() -> {
                gattContext.getGatt().readCharacteristic(gattContext.getCharacteristic());
            }, 100);
        } else if (result == BootStatus.INVALID_STATE) {
            stateObject.setAfterUpdateAction(FirmwareUpdate.PostUpdateAction.RESET_BOOTLOADER);
            stateMachine.handleEvent(ConnectionState.CYCLE, context);
        } else if (stateObject.getAfterUpdateAction() == FirmwareUpdate.PostUpdateAction.AFTER_UPDATE) {
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
        } else {
            // This is reached only for OK, since parseStatus returns just three values, so OK with
            // any post-update action other than AFTER_UPDATE is rejected.
            throw new IllegalStateException();
        }
    }

    private BootStatus parseStatus(final byte[] response) {
        // This frame carries its status at byte 1 and must start with 0x55, with no CRC or cipher
        // step. Any other first byte, or a status other than OK, PENDING or INVALID_STATE, throws
        // InvalidResponseException.
        final ResponseParser.ResponseStatus responseStatus = ResponseParser.parseStatus(response[1]);

        if (response[0] == 0x55) {
            if (responseStatus == ResponseParser.ResponseStatus.OK) {
                return BootStatus.OK;
            }

            if (responseStatus == ResponseParser.ResponseStatus.PENDING) {
                return BootStatus.PENDING;
            }

            if (responseStatus == ResponseParser.ResponseStatus.INVALID_STATE) {
                return BootStatus.INVALID_STATE;
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

    private enum BootStatus {
        OK, PENDING, INVALID_STATE
    }
}
