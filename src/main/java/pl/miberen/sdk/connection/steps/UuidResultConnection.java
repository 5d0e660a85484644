/*
 * Runs the sequence that sends a limit and returns a UUIDConfiguration. Its chain of steps and its
 * encryption handlers match the other sequences, while SetLimitStep sends the request and
 * UuidConfigResponseHandler checks the reply. The normal limit and key travel in one
 * UuidConfigInfo shared through the state machine. onSuccess reads the UUID configuration from
 * that same context, so the result is whatever the context holds when the sequence ends.
 */
package pl.miberen.sdk.connection.steps;

import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_READ;
import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_WRITE;
import static pl.miberen.sdk.connection.steps.ConnectionState.CLOSE_CONNECTION;
import static pl.miberen.sdk.connection.steps.ConnectionState.CONNECTED;
import static pl.miberen.sdk.connection.steps.ConnectionState.DISCOVERED;
import static pl.miberen.sdk.connection.steps.ConnectionState.NEXT_STATE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.CHECK_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.CONNECT;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.ENCRYPTION_CTR_REQUEST;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.FINISH;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.INIT;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.READ_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.SEND_REQUEST;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

class UuidResultConnection extends ConnectionOperation<UuidConfigInfo> {

    /**
     * Typed to UUIDConfiguration; it is called once, from onSuccess.
     */
    private final OnConnectionResultCallback<UUIDConfiguration> resultCallback;

    UuidResultConnection(Context context, BluetoothDevice device, OnProgressCallback callback, OnErrorCallback errorCallback, OnConnectionResultCallback<UUIDConfiguration> resultCallback, int normalLimit, String key) {
        // The limit goes into the context rather than into a handler, so SetLimitStep reaches it
        // through the state machine.
        super(context, device, callback, errorCallback, new UuidConfigInfo(device.getAddress(), normalLimit, key));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, UuidConfigInfo, GattProvider> createTransitions(UuidConfigInfo context) {
        // The chain is the same as in the other sequences. CHARACTERISTIC_WRITE and
        // CHARACTERISTIC_READ each appear twice, and the position in the chain decides whether an
        // event goes to the counter exchange or to the main request.
        return StateMachine.<ConnectionState, UuidConfigInfo, GattProvider>builder(INIT)
                .then(CONNECT, CONNECTED)
                .then(ENCRYPTION_CTR_REQUEST, DISCOVERED)
                .then(ENCRYPTION_CTR_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(ENCRYPTION_CTR_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(SEND_REQUEST, NEXT_STATE)
                .then(READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(FINISH, CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, UuidConfigInfo, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        // Every step named in createTransitions needs a matching handler here.
        stateMachine.addHandler(CONNECT, new ConnectStateHandler(progressCallback));
        // Counter request, read and check are bound first, matching the order of the chain.
        stateMachine.addHandler(ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The only request-specific handlers are here and at CHECK_RESPONSE; swapping either one
        // changes what is sent or how the reply is judged, without touching the chain.
        stateMachine.addHandler(SEND_REQUEST, new SetLimitStep(progressCallback));
        stateMachine.addHandler(READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(CHECK_RESPONSE, new UuidConfigResponseHandler(progressCallback));
        // FinishStep must stay on the last step because it disposes the state machine.
        stateMachine.addHandler(FINISH, new FinishStep(progressCallback));
    }




    @Override
    void onSuccess(StateMachine<ConnectionState, UuidConfigInfo, GattProvider> stateMachine) {
        // The configuration is taken from the context at the moment of success and passed to the
        // caller unchanged.
        resultCallback.onResult(stateMachine.getContext().getUuidConfiguration());
    }
}
