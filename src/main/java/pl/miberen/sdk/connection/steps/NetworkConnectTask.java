/*
 * Runs the gateway network configuration over Bluetooth as a chain of state machine steps. The
 * steps are: connect, an encryption counter exchange, authentication, writing the network
 * configuration, reading and checking the reply, then finishing. The context is built from the
 * device address, the network configuration and the serial number, and every step handler shares
 * it. createTransitions fixes the order of the steps and the event that leads into each one.
 * configureTransitions attaches a handler to each of those steps, and onSuccess reports completion
 * without a value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration;
import pl.miberen.sdk.statemachine.StateBuilder;
import pl.miberen.sdk.statemachine.StateMachine;

class NetworkConnectTask extends ConnectionOperation<GatewayConnectionContext> {

    /**
     * Receives only a bare onComplete; no value from the context is passed on.
     */
    private final OnConnectionCompleteCallback connectionCallback;

    NetworkConnectTask(Context context,
                       BluetoothDevice device,
                       OnProgressCallback progressCallback,
                       OnErrorCallback errorCallback,
                       OnConnectionCompleteCallback connectionCallback,
                       NetworkConfiguration networkConfiguration,
                       String serialNumber) {
        super(context,
                device,
                progressCallback,
                errorCallback,
                new GatewayConnectionContext(device.getAddress(), networkConfiguration, serialNumber));
        this.connectionCallback = connectionCallback;
    }

    @Override
    StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> createTransitions(
            GatewayConnectionContext context) {
        StateBuilder builder =
                StateMachine.builder(ConnectionStep.INIT);
        // Each then call pairs a step with the event listed beside it. Each request step starts on
        // NEXT_STATE, except the first one, which starts on DISCOVERED. A read step follows on
        // CHARACTERISTIC_WRITE, and a check step follows on CHARACTERISTIC_READ. FINISH follows
        // CLOSE_CONNECTION, the event that response handlers raise after a good reply.
        return builder.
                then(ConnectionStep.CONNECT, ConnectionState.CONNECTED).
                then(ConnectionStep.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED).
                then(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE).
                then(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ).
                then(ConnectionStep.AUTH_REQUEST, ConnectionState.NEXT_STATE).
                then(ConnectionStep.AUTH_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE).
                then(ConnectionStep.AUTO_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ).
                then(ConnectionStep.SEND_REQUEST, ConnectionState.NEXT_STATE).
                then(ConnectionStep.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE).
                then(ConnectionStep.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ).
                then(ConnectionStep.FINISH, ConnectionState.CLOSE_CONNECTION).
                apply(context);
    }

    @Override
    void configureTransitions(
            StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine,
            OnProgressCallback callback) {
        // Handlers are keyed by the same ConnectionStep values used in createTransitions, with one
        // handler for each step after INIT.
        stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        stateMachine.addHandler(ConnectionStep.AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(ConnectionStep.AUTH_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        // Only the connect, configuration write, configuration check and finish handlers receive
        // the progress callback. The encryption and authentication handlers report no progress.
        stateMachine.addHandler(ConnectionStep.SEND_REQUEST, new NetworkConfigWriter(callback));
        stateMachine.addHandler(ConnectionStep.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.CHECK_RESPONSE, new NetworkConfigResponseStep(callback));
        stateMachine.addHandler(ConnectionStep.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine) {
        connectionCallback.onComplete();
    }
}
