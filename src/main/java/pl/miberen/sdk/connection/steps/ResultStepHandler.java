/*
 * Handles the result reply during a firmware update: the first byte must be 0x55, and byte 1
 * carries a status parsed by ResponseParser. A pending result schedules a re-read after 100 ms. A
 * success advances the machine with one of two events chosen by the update context. An invalid
 * signature or state records the reset action to take after the update and closes the connection.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ResultStepHandler extends GattCharacteristicLocator<FirmwareUpdate> {
    @Override
    public void handle(final StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, final ConnectionState state, final GattProvider stateControl) {
        // stateControl must be a GattContext, or this cast throws ClassCastException.
        GattContext context = (GattContext) stateControl;
        BluetoothGattCharacteristic bluetoothGattCharacteristic = context.getCharacteristic();
        FirmwareUpdate firmwareData = stateMachine.getContext();
        ResultCode resultCode = parseResult(bluetoothGattCharacteristic.getValue());
        if (resultCode == ResultCode.PENDING) {
            // The re-read is posted to the main looper and no event is raised, so the machine
            // stays in this step until the next read completes.
            new Handler(Looper.getMainLooper()).postDelayed(() -> context.getGatt().readCharacteristic(context.getCharacteristic()), 100);
            return;
        }
        if (resultCode == ResultCode.OK) {
            // When hasFourTimeouts holds the machine gets NEXT_STATE, otherwise GOTO.
            if (firmwareData.hasFourTimeouts()) {
                stateMachine.handleEvent(ConnectionState.NEXT_STATE, stateControl);
            } else {
                stateMachine.handleEvent(ConnectionState.GOTO, stateControl);
            }
        }
        if (resultCode == ResultCode.INVALID_SIGNATURE) {
            firmwareData.setAfterUpdateAction(FirmwareUpdate.PostUpdateAction.RESET_TO_APPLICATION);
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, stateControl);
        }
        if (resultCode == ResultCode.INVALID_STATE) {
            firmwareData.setAfterUpdateAction(FirmwareUpdate.PostUpdateAction.RESET_BOOTLOADER);
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, stateControl);
        }
    }

    private ResultCode parseResult(final byte[] value) {
        // The status byte is parsed before the first byte is checked. A first byte other than
        // 0x55, or any status besides the four below that parseStatus returns, ends in
        // InvalidResponseException.
        ResponseParser.ResponseStatus responseStatus = ResponseParser.parseStatus(value[1]);
        if (value[0] == 0x55) {
            if (responseStatus == ResponseParser.ResponseStatus.OK) {
                return ResultCode.OK;
            } else if (responseStatus == ResponseParser.ResponseStatus.PENDING) {
                return ResultCode.PENDING;
            } else if (responseStatus == ResponseParser.ResponseStatus.INVALID_SIGNATURE) {
                return ResultCode.INVALID_SIGNATURE;
            } else if (responseStatus == ResponseParser.ResponseStatus.INVALID_STATE) {
                return ResultCode.INVALID_STATE;
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }

    private enum ResultCode {
        OK,
        PENDING,
        INVALID_SIGNATURE,
        INVALID_STATE
    }
}
