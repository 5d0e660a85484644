/*
 * Runs a single request over a fresh connection. The state machine connects, sends the request on
 * DISCOVERED, reads the reply after the write completes, checks it, and finishes when the
 * connection is closed. No encryption-counter exchange sits between CONNECT and SEND_REQUEST here.
 * The PeriodRequest is the context all handlers share, and onSuccess calls the stored completion
 * callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * Connection operation that sends a single request built from a {@link PeriodRequest} and checks the response.
 * This step builds the state machine for handling the transitions during connection operations.
 */
class PeriodConnectionStep extends ConnectionOperation<PeriodRequest> {

    private final OnConnectionCompleteCallback completeCallback;

    PeriodConnectionStep(Context context,
                         BluetoothDevice bluetoothDevice,
                         OnProgressCallback progressCallback,
                         OnErrorCallback errorCallback,
                         OnConnectionCompleteCallback completeCallback,
                         int periodSeconds,
                         int sequenceNumber) {
        // The request context carries only the period and the sequence number; it has no address
        // or password.
        super(context, bluetoothDevice, progressCallback, errorCallback, new PeriodRequest(periodSeconds, sequenceNumber));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, PeriodRequest, GattProvider> createTransitions(PeriodRequest context) {
        // Each then pairs a step with the event that enters it; for example, a CHARACTERISTIC_READ
        // event moves the machine from READ_RESPONSE to CHECK_RESPONSE.
        return StateMachine.<ConnectionState, PeriodRequest, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, PeriodRequest, GattProvider> transitions, OnProgressCallback callback) {
        // SetTimeStep handles SEND_REQUEST and PinResponseHandler handles CHECK_RESPONSE; the same
        // progress callback goes to every handler here that takes one.
        transitions.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(callback));
        transitions.addHandler(ConnectionStep2.SEND_REQUEST, new SetTimeStep(callback));
        transitions.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.CHECK_RESPONSE, new PinResponseHandler(callback));
        transitions.addHandler(ConnectionStep2.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, PeriodRequest, GattProvider> machine) {
        // Reports completion with no result data; failures go through the error callback given to
        // the superclass.
        completeCallback.onComplete();
    }
}
