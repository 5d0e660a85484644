/*
 * Handles the reply to each firmware chunk write and picks the next event. The reply is parsed
 * into Result2 and counted on the FirmwareUpdate context before branching. An OK reply raises
 * NEXT_STATE once hasTwoErrors is true and GOTO before that. An INVALID_STATE reply records
 * RESET_BOOTLOADER as the after-update action and raises CLOSE_CONNECTION.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Checks the chunk response; on an invalid state the bootloader is reset.
 */
class ResetBootloaderStep extends GattCharacteristicLocator<FirmwareUpdate> {

    enum Result2 {
        OK, INVALID_STATE
    }

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        final BluetoothGattCharacteristic characteristic = ((GattContext) context).getCharacteristic();

        FirmwareUpdate firmwareUpdate = stateMachine.getContext();
        Result2 result = parseResult(characteristic.getValue());
        // The count goes up before the result is examined, for INVALID_STATE replies as well as OK
        // ones; SendDataChunkStep uses this count to pick its hash slice.
        firmwareUpdate.incrementErrors();

        if (result == Result2.OK) {
            if (firmwareUpdate.hasTwoErrors()) {
                stateMachine.handleEvent(ConnectionState.NEXT_STATE, context);
            } else {
                stateMachine.handleEvent(ConnectionState.GOTO, context);
            }
        }
        if (result == Result2.INVALID_STATE) {
            firmwareUpdate.setAfterUpdateAction(FirmwareUpdate.PostUpdateAction.RESET_BOOTLOADER);
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
        }
    }

    private Result2 parseResult(byte[] response) {
        // This reply uses ResponseParser with the status at index 1, not at index 2. A 0x55 first
        // byte with any other status throws.
        ResponseParser.ResponseStatus status = ResponseParser.parseStatus(response[1]);

        if (response[0] == 0x55) {
            if (status == ResponseParser.ResponseStatus.OK) {
                return Result2.OK;
            } else if (status == ResponseParser.ResponseStatus.INVALID_STATE) {
                return Result2.INVALID_STATE;
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
