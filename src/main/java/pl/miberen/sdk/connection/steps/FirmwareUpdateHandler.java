/*
 * Reads the device's status reply and steers the FirmwareUpdate context and the state machine from
 * it. Depending on the code, it advances, cycles back, polls again after a delay, finishes, or
 * closes the connection. parseResponse maps byte 1 through ResponseParser into the local
 * ResponseCode. It throws InvalidResponseException unless byte 0 is 85 and the status is one it
 * handles.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class FirmwareUpdateHandler extends GattCharacteristicLocator<FirmwareUpdate> {
    private OnProgressCallback onProgressCallback;

    private enum ResponseCode {
        OK, RESTART_PREVIOUS_PAGE, UPDATE_IS_DONE, PENDING, PAGE_FLASHING,  INVALID_STATE, INVALID_FLOW_CONTROL
    }

    FirmwareUpdateHandler(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState
            state, GattProvider provider) {
        GattContext gattContext = (GattContext) provider;
        BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
        FirmwareUpdate context = stateMachine.getContext();

        // If the GATT status is anything other than success, the same characteristic is read again
        // at once and the context is left as it is. No retry count is kept here.
        if (gattContext.getStatus() != BluetoothGatt.GATT_SUCCESS) {
            provider.getGatt().readCharacteristic(characteristic);
            return;
        }

        ResponseCode responseCode = parseResponse(characteristic.getValue());

        // RESTART_PREVIOUS_PAGE calls decrementOffset and then resetPage before firing CYCLE.
        if (responseCode == ResponseCode.RESTART_PREVIOUS_PAGE) {
            context.decrementOffset();
            context.resetPage();
            stateMachine.handleEvent(ConnectionState.CYCLE, provider);
            return;
        }

        // INVALID_FLOW_CONTROL runs resetPage, then consumePage, then decrementOffset, and then
        // fires CYCLE.
        if (responseCode == ResponseCode.INVALID_FLOW_CONTROL) {
            context.resetPage();
            context.consumePage();
            context.decrementOffset();
            stateMachine.handleEvent(ConnectionState.CYCLE, provider);
            return;
        }

        // The done case sets progress to 100 itself rather than computing it from the page
        // indices.
        if (responseCode == ResponseCode.UPDATE_IS_DONE) {
            context.markFinished();
            onProgressCallback.onProgress(100);
            stateMachine.handleEvent(ConnectionState.NEXT_STATE, provider);
            return;
        }

        // Progress is the 1-based page position over the page count, taken after loadChunk. For
        // example, with getLastPageIndex 9 and getPageIndex 4, total is 10, current is 5, and
        // 100*5/10 gives 50. The int cast truncates, so page 1 of 3 reports 33.
        if (responseCode == ResponseCode.OK) {
            context.loadChunk();
            float total = context.getLastPageIndex() + 1;
            float current = context.getPageIndex() + 1;
            onProgressCallback.onProgress((int) (100 * current / total));
            stateMachine.handleEvent(ConnectionState.NEXT_STATE, provider);
            return;
        }

        // PENDING changes neither the context nor the state; it re-reads the characteristic 100 ms
        // later on the main looper. The characteristic is fetched from gattContext when the
        // delayed task runs.
        if (responseCode == ResponseCode.PENDING) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                gattContext.getGatt().readCharacteristic(gattContext.getCharacteristic());
            }, 100);
            return;
        }

        // PAGE_FLASHING steps the offset back at once but fires CYCLE only after 100 ms on the
        // main looper. No return follows, but the next test cannot match the same code.
        if (responseCode == ResponseCode.PAGE_FLASHING) {
            context.decrementOffset();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                stateMachine.handleEvent(ConnectionState.CYCLE, provider);
            }, 100);
        }

        // INVALID_STATE records RESET_BOOTLOADER as the after-update action and closes the
        // connection instead of cycling.
        if (responseCode == ResponseCode.INVALID_STATE) {
            context.setAfterUpdateAction(FirmwareUpdate.PostUpdateAction.RESET_BOOTLOADER);
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
        }
    }

    private ResponseCode parseResponse(byte[] data) {
        // Byte 1 is parsed before byte 0 is checked. An array shorter than two bytes throws
        // ArrayIndexOutOfBoundsException here.
        ResponseParser.ResponseStatus status = ResponseParser.parseStatus(data[1]);

        // 85 is 0x55, the byte that the ack handlers in this package expect when encryption is
        // off.
        if (data[0] == 85) {
            if (status == ResponseParser.ResponseStatus.OK) {
                return ResponseCode.OK;
            } else if (status == ResponseParser.ResponseStatus.RESTART_PREVIOUS_PAGE) {
                return ResponseCode.RESTART_PREVIOUS_PAGE;
            } else if (status == ResponseParser.ResponseStatus.UPDATE_IS_DONE) {
                return ResponseCode.UPDATE_IS_DONE;
            } else if (status == ResponseParser.ResponseStatus.PENDING) {
                return ResponseCode.PENDING;
            } else if (status == ResponseParser.ResponseStatus.PAGE_FLASHING) {
                return ResponseCode.PAGE_FLASHING;
            } else if (status == ResponseParser.ResponseStatus.INVALID_STATE) {
                return ResponseCode.INVALID_STATE;
            } else if (status == ResponseParser.ResponseStatus.INVALID_FLOW_CONTROL) {
                return ResponseCode.INVALID_FLOW_CONTROL;
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(data));
    }
}
