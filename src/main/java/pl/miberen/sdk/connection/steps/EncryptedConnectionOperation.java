/*
 * Runs one encrypted command on a device as a chain of GATT steps: connect, get the encryption
 * counter, authenticate, send the request, check the acknowledgement and finish. createTransitions
 * fixes the order and the event that leads into each step. configureTransitions attaches a handler
 * to each of those steps. Both work on the TaggedTask built in the constructor. Each exchange
 * repeats one pattern: a write, a read once the write completes, and a check once the read
 * completes. The complete callback is invoked only from onSuccess.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class EncryptedConnectionOperation extends ConnectionOperation<TaggedTask> {

    /**
     * Held for onSuccess and used nowhere else in this class.
     */
    private final OnConnectionCompleteCallback completeCallback;

    EncryptedConnectionOperation(Context context,
                                 BluetoothDevice device,
                                 OnProgressCallback progressCallback,
                                 OnErrorCallback errorCallback,
                                 OnConnectionCompleteCallback completeCallback,
                                 String encryptionKey,
                                 String operatorCode) {
        // The shared context carries the device address, the key and the operator code to every
        // step.
        super(context, device, progressCallback, errorCallback, new TaggedTask(device.getAddress(), encryptionKey, operatorCode));
        this.completeCallback = completeCallback;
    }

    /**
     * Each then call pairs a step with the event that leads into it, so this list is the protocol
     * order. Adding or moving a step means changing configureTransitions to match.
     */
    @Override
    StateMachine<ConnectionState, TaggedTask, GattProvider> createTransitions(TaggedTask context) {
        return StateMachine.<ConnectionState, TaggedTask, GattProvider>builder(ConnectionStep.INIT)
                .then(ConnectionStep.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep.AUTH_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep.AUTH_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep.AUTO_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, TaggedTask, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand<>());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep<>());
        // The counter check ends the first exchange. Its NEXT_STATE event leads into the
        // authentication request.
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        stateMachine.addHandler(ConnectionStep.AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(ConnectionStep.AUTH_READ_RESPONSE, new ReadCharacteristicStep<>());
        // AUTO_CHECK_RESPONSE is the authentication check step, bound to AuthResponseHandler.
        stateMachine.addHandler(ConnectionStep.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        // The request step and the acknowledgement check report through the same progress callback
        // as the connect and finish steps.
        stateMachine.addHandler(ConnectionStep.SEND_REQUEST, new SendEncryptedRequestStep(progressCallback));
        stateMachine.addHandler(ConnectionStep.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep.CHECK_RESPONSE, new AckResponseState(progressCallback));
        stateMachine.addHandler(ConnectionStep.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, TaggedTask, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
