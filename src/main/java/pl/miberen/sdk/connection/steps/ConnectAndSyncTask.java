/*
 * Sets up a five-step exchange with a Bluetooth device as a state machine. Its shared context
 * holds the device address, the given time and a time-zone offset counted in quarters.
 * createTransitions fixes the step order (connect, send request, read response, check response,
 * finish) and pairs each step with a ConnectionState. configureTransitions attaches one handler to
 * each step. onSuccess reports completion through the callback given to the constructor, while the
 * progress and error callbacks go to the base ConnectionOperation.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Date;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectAndSyncTask extends ConnectionOperation<TimestampedValue> {
    private final OnConnectionCompleteCallback completionCallback;

    ConnectAndSyncTask(Context context,
                       BluetoothDevice device,
                       OnProgressCallback progressCallback,
                       OnErrorCallback errorCallback,
                       OnConnectionCompleteCallback completionCallback,
                       Date currentTime,
                       int timeZoneOffsetInQuarters) {
        // The TimestampedValue built here goes to the base class as the machine's context, pairing
        // the device address with the caller's time and offset.
        super(context, device, progressCallback, errorCallback, new TimestampedValue(
            device.getAddress(), currentTime, timeZoneOffsetInQuarters));
        this.completionCallback = completionCallback;
    }

    @Override
    StateMachine<ConnectionState, TimestampedValue, GattProvider> createTransitions(TimestampedValue context) {
        // Starts from INIT, and each then call appends the next step with the ConnectionState it
        // is paired with, so reordering these calls reorders the exchange; apply binds the chain
        // to the given context.
        return StateMachine.builder(ConnectionStep2.INIT)
            .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
            .then(ConnectionStep2.SEND_REQUEST, ConnectionState.DISCOVERED)
            .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
            .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
            .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
            .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, TimestampedValue, GattProvider> stateMachine,
                              OnProgressCallback progressCallback) {
        // Every step paired in createTransitions gets a handler here. READ_RESPONSE is the only
        // one not given the progress callback.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new WriteTimeStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new CheckResponseStep2(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, TimestampedValue, GattProvider> stateMachine) {
        // Only the completion callback is notified; nothing from the context is passed on.
        completionCallback.onComplete();
    }
}
