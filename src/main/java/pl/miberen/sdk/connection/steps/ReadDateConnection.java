/*
 * Runs one GATT session whose state machine connects, goes through two request/read/parse rounds,
 * and then finishes. createTransitions fixes the order of the states and the ConnectionState event
 * paired with each. configureTransitions attaches a handler to every state except INIT. The
 * SerialNumberRequest context is shared by all handlers and carries parsed values between them.
 * onSuccess hands the response string stored in that context to the result callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class ReadDateConnection extends ConnectionOperation<SerialNumberRequest> {

    private final OnConnectionResultCallback<String> resultCallback;

    ReadDateConnection(Context context, BluetoothDevice device,
                       OnProgressCallback progressCallback,
                       OnErrorCallback errorCallback,
                       OnConnectionResultCallback<String> resultCallback) {
        super(context, device, progressCallback, errorCallback, new SerialNumberRequest());
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, SerialNumberRequest, GattProvider> createTransitions(SerialNumberRequest context) {
        // Each then call appends a state with its paired event. A parse handler must fire the
        // event paired with the following state: for example, the handler at READ_DATE_RESPONSE
        // must fire NEXT_STATE to reach SEND_TIME, and the one at READ_TIME_RESPONSE must fire
        // CLOSE_CONNECTION to reach FINISH.
        return StateMachine
                .<ConnectionState, SerialNumberRequest, GattProvider>builder(DateTimeSyncState.INIT)
                .then(DateTimeSyncState.CONNECT, ConnectionState.CONNECTED)
                .then(DateTimeSyncState.SEND_DATE, ConnectionState.DISCOVERED)
                .then(DateTimeSyncState.REQUEST_READ_DATE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(DateTimeSyncState.READ_DATE_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(DateTimeSyncState.SEND_TIME, ConnectionState.NEXT_STATE)
                .then(DateTimeSyncState.REQUEST_READ_TIME, ConnectionState.CHARACTERISTIC_WRITE)
                .then(DateTimeSyncState.READ_TIME_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(DateTimeSyncState.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        // Handlers are registered per state. The two REQUEST_READ states each get their own
        // ReadCharacteristicStep instance; they never share one.
        stateMachine.addHandler(DateTimeSyncState.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.SEND_DATE, new StatusRequestState(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.REQUEST_READ_DATE, new ReadCharacteristicStep());
        stateMachine.addHandler(DateTimeSyncState.READ_DATE_RESPONSE, new ReadStringResponseStep2(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.SEND_TIME, new ProgressStepHandler(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.REQUEST_READ_TIME, new ReadCharacteristicStep());
        stateMachine.addHandler(DateTimeSyncState.READ_TIME_RESPONSE, new ReadVersionStep(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine) {
        // Returns whatever the reply handlers stored in the shared context during the run; nothing
        // is parsed here.
        resultCallback.onResult(stateMachine.getContext().getResponse());
    }
}
