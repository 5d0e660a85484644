/*
 * Delivers a ServerConfiguration read from the device over one connection. The step chain opens
 * the link, exchanges an encryption counter, runs an auth request and check, and then sends the
 * request and checks the reply. Each step is paired with the ConnectionState listed beside it.
 * configureTransitions attaches a handler to every step, and onSuccess takes the result out of the
 * shared ServerConnectionContext.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

class ServerConfigTask extends ConnectionOperation<ServerConnectionContext> {

    /**
     * Used only in onSuccess, with the configuration that the context holds.
     */
    private final OnConnectionResultCallback<ServerConfiguration> resultCallback;

    ServerConfigTask(Context context,
                     BluetoothDevice device,
                     OnProgressCallback progressCallback,
                     OnErrorCallback errorCallback,
                     OnConnectionResultCallback<ServerConfiguration> resultCallback,
                     String key) {
        // Only the address and key go into the context here; the configuration that onSuccess
        // returns is not set by this constructor.
        super(context, device, progressCallback, errorCallback, new ServerConnectionContext(device.getAddress(), key));
        this.resultCallback = resultCallback;
    }

    /**
     * Compared with ConfigValueTask's chain, this one adds an auth request, read and check between
     * the counter exchange and SEND_REQUEST. Each of the three exchanges repeats the pattern of a
     * write step, a read on CHARACTERISTIC_WRITE, then a check on CHARACTERISTIC_READ.
     */
    @Override
    StateMachine<ConnectionState, ServerConnectionContext, GattProvider> createTransitions(ServerConnectionContext connectionContext) {
        return StateMachine.builder(ConnectionStep.INIT)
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
                .apply(connectionContext);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine,
                              OnProgressCallback progressCallback) {
        // Every step listed in createTransitions needs a handler here. ReadCharacteristicStep is
        // reused for all three reads.
        stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(progressCallback));
        // The counter exchange uses EncryptionStartCommand to write and EncryptionCtrHandler to
        // check. The auth exchange uses SimpleCommandStep and AuthResponseHandler.
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        stateMachine.addHandler(ConnectionStep.AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(ConnectionStep.AUTH_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        // Only CONNECT, SEND_REQUEST, CHECK_RESPONSE and FINISH receive the progress callback.
        stateMachine.addHandler(ConnectionStep.SEND_REQUEST, new TransferRequestWriter(progressCallback));
        stateMachine.addHandler(ConnectionStep.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.CHECK_RESPONSE, new ServerConfigReader(progressCallback));
        stateMachine.addHandler(ConnectionStep.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine) {
        // Reads the result from the context object given to the state machine. It holds whatever
        // the handlers stored there during the run.
        this.resultCallback.onResult(stateMachine.getContext().getServerConfiguration());
    }
}
