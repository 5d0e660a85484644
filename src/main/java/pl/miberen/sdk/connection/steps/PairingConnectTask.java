/*
 * Connects, writes a request carrying the pin, reads and checks the acknowledgement, then
 * disconnects and calls completeCallback with no value. NamedNumber, built from pin and requestId,
 * is the context given to the state machine. Unlike the encrypted tasks, there is no counter
 * exchange, so SEND_REQUEST starts directly on DISCOVERED.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class PairingConnectTask extends ConnectionOperation<NamedNumber> {
    private final OnConnectionCompleteCallback completeCallback;

    PairingConnectTask(Context context, BluetoothDevice device, OnProgressCallback onProgressCallback,
                       OnErrorCallback onErrorCallback, OnConnectionCompleteCallback completeCallback,
                       String pin, int requestId) {
        super(context, device, onProgressCallback, onErrorCallback,
                new NamedNumber(pin, requestId));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, NamedNumber, GattProvider> createTransitions(NamedNumber context) {
        // A single write, read and check triple: SEND_REQUEST on DISCOVERED, READ_RESPONSE on
        // CHARACTERISTIC_WRITE, CHECK_RESPONSE on CHARACTERISTIC_READ. FINISH follows on
        // CLOSE_CONNECTION.
        return StateMachine.<ConnectionState, NamedNumber, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, NamedNumber, GattProvider> stateMachine,
                              OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        // The write, check and finish handlers receive progressCallback; the read step does not.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new WriteStringStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new AckResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, NamedNumber, GattProvider> stateMachine) {
        // Success carries no data back; only the fact that the flow reached the end is reported.
        completeCallback.onComplete();
    }
}
