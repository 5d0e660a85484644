/*
 * Runs a set-interval operation over BLE as a fixed state machine: connect, obtain an encryption
 * counter, send the interval request, read and check the reply, then finish. createTransitions
 * fixes the order of events and the ConnectionState paired with each one, configureTransitions
 * attaches one handler per event, and onSuccess signals the caller through the completion
 * callback. The PinContext built in the constructor is the context shared by every handler.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class SetIntervalConnection extends ConnectionOperation<PinContext> {

    private final OnConnectionCompleteCallback completeCallback;

    SetIntervalConnection(final Context context, final BluetoothDevice device, final OnProgressCallback progressCallback, final OnErrorCallback errorCallback,
                          final OnConnectionCompleteCallback completeCallback, final int pin, final int progress, final String password) {
        // The context takes its address from the BluetoothDevice, so it cannot disagree with the
        // device actually connected.
        super(context, device, progressCallback, errorCallback, new PinContext(device.getAddress(), pin, progress, password));
        this.completeCallback = completeCallback;
    }


    @Override
    StateMachine<ConnectionState, PinContext, GattProvider> createTransitions(final PinContext context) {
        // Handlers raise a ConnectionState through handleEvent, and the machine runs the event
        // paired with it here, as FINISH runs on CLOSE_CONNECTION. CHARACTERISTIC_WRITE and
        // CHARACTERISTIC_READ each appear twice, so moving a then call changes which handler a
        // write or read completion reaches.
        return StateMachine.<ConnectionState, PinContext, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, PinContext, GattProvider> stateMachine, final OnProgressCallback progressCallback) {
        // Each of the eight events after INIT gets its own handler instance.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new IntervalWriteHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ResetResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, PinContext, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }


}
