/*
 * Runs one gateway command over GATT: connect, exchange the encryption counter, send the request,
 * read and check the reply, then finish. Unlike the encrypted operation it has no authentication
 * exchange. It uses the ConnectionStep2 constants with an IndexedRequest that carries the timeout,
 * server protocol id and key. The transition list sets the step order and the events that trigger
 * each step, and configureTransitions binds a handler to each of them, so the two lists must name
 * the same steps. Success is reported through the complete callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class GatewayConnectionOperation extends ConnectionOperation<IndexedRequest> {

    private final OnConnectionCompleteCallback completeCallback;

    GatewayConnectionOperation(Context context,
                               BluetoothDevice device,
                               OnProgressCallback progressCallback,
                               OnErrorCallback errorCallback,
                               OnConnectionCompleteCallback completeCallback,
                               int timeoutSeconds,
                               int serverProtocolId,
                               String encryptionKey) {
        // The timeout and the protocol id travel in the context so the request step can read them
        // from there.
        super(context, device, progressCallback, errorCallback, new IndexedRequest(device.getAddress(), timeoutSeconds, serverProtocolId, encryptionKey));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, IndexedRequest, GattProvider> createTransitions(IndexedRequest context) {
        return StateMachine.<ConnectionState, IndexedRequest, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(
            StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine,
            OnProgressCallback progressCallback
    ) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // Sending the request and checking the reply use the delay handlers. Both report progress
        // through the same callback as connect and finish.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new DelayCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new DelayResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
