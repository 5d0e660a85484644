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
                         int counter,
                         int unixTime) {
        // The request context carries only the counter and the unix time; it has no address or
        // password.
        super(context, bluetoothDevice, progressCallback, errorCallback, new PeriodRequest(counter, unixTime));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, PeriodRequest, GattProvider> createTransitions(PeriodRequest context) {
        // Unlike ApnConnectionStep, there is no encryption counter exchange. The request is sent
        // right after discovery.
        return StateMachine.<ConnectionState, PeriodRequest, GattProvider>builder(OperationStep.INIT)
                .startWith(OperationStep.CONNECT, ConnectionState.CONNECTED)
                .startWith(OperationStep.SEND_REQUEST, ConnectionState.DISCOVERED)
                .startWith(OperationStep.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(OperationStep.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(OperationStep.FINISH, ConnectionState.CLOSE_CONNECTION)
                .build(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, PeriodRequest, GattProvider> transitions, OnProgressCallback callback) {
        transitions.addHandler(OperationStep.CONNECT, new ConnectStateHandler(callback));
        // SetTimeStep writes the request and PinResponseHandler checks the reply. Both must agree
        // on the PeriodRequest fields they use.
        transitions.addHandler(OperationStep.SEND_REQUEST, new SetTimeStep(callback));
        transitions.addHandler(OperationStep.READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(OperationStep.CHECK_RESPONSE, new PinResponseHandler(callback));
        transitions.addHandler(OperationStep.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, PeriodRequest, GattProvider> machine) {
        // Called only once the machine reaches FINISH.
        completeCallback.onComplete();
    }
}
