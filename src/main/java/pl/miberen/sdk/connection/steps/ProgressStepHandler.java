/*
 * After reporting 60% progress, writes a fixed two-byte command to the primary characteristic of a
 * SerialNumberRequest session.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ProgressStepHandler extends GattCharacteristicLocator<SerialNumberRequest> {
    private OnProgressCallback progressCallback;

    /**
     * @param progressCallback implementation of {@link OnProgressCallback}
     */
    ProgressStepHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine, final ConnectionState state, final GattProvider stateControl) {
        progressCallback.onProgress(60);
        BluetoothGattCharacteristic responseCharacteristic = getPrimaryCharacteristic(stateControl.getGatt());
        responseCharacteristic.setValue(new byte[]{(byte) 0xAA, 0x0A});
        // The write completes asynchronously and this handler raises no event, so the machine
        // moves on only when a later GATT callback arrives.
        stateControl.getGatt().writeCharacteristic(responseCharacteristic);
    }
}
