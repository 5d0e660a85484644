/*
 * Connects, exchanges an encryption counter, sends one request, checks the reply, then disconnects
 * and reports an integer. The IntArgRequest built in the constructor, from the device address,
 * firstValue and gattKey, is the context the state machine is applied to. createTransitions fixes
 * the order of the steps and the ConnectionState event that enters each one. configureTransitions
 * attaches a handler to each step after INIT. onSuccess reads the result back from that same
 * context.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class EncryptedConnectTask extends ConnectionOperation<IntArgRequest> {
    private final OnConnectionResultCallback<Integer> resultCallback;
    EncryptedConnectTask(Context context, BluetoothDevice device, OnProgressCallback onProgressCallback,
                         OnErrorCallback onErrorCallback, OnConnectionResultCallback<Integer> resultCallback,
                         int firstValue, String gattKey) {
        super(context, device, onProgressCallback, onErrorCallback,
                new IntArgRequest(device.getAddress(), firstValue, gattKey));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, IntArgRequest, GattProvider> createTransitions(IntArgRequest context) {
        // Two write, read and check triples run in turn. After DISCOVERED, the counter request is
        // written, read on CHARACTERISTIC_WRITE and checked on CHARACTERISTIC_READ. NEXT_STATE
        // then starts SEND_REQUEST, which repeats the same pattern for the real request.
        // CLOSE_CONNECTION leads to FINISH.
        return StateMachine.<ConnectionState, IntArgRequest, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(StateMachine<ConnectionState, IntArgRequest, GattProvider> stateMachine,
                              OnProgressCallback progressCallback) {
        // Steps and handlers are paired by their ConnectionStep2 constant. Both read steps get
        // their own ReadCharacteristicStep instance. Only the connect, send, integer-check and
        // finish handlers receive progressCallback.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new WriteDataHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ReadIntegerResponseStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, IntArgRequest, GattProvider> stateMachine) {
        // The value comes from the context, not from the constructor argument, so any change a
        // handler made to it is what the callback receives.
        resultCallback.onResult(stateMachine.getContext().getFirstValue());
    }
}
