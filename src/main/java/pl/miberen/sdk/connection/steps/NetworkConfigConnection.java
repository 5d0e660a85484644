/*
 * Reads a gateway's network configuration over Bluetooth as a state machine over a
 * GatewayConnectionContext built from the device address and password. The step order is connect,
 * exchange the encryption counter, authenticate, send the data request, read and check the reply,
 * then finish. configureTransitions attaches one handler to each step. Once the machine succeeds,
 * onSuccess passes whatever configuration the context then holds to the result callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Connection operation that reads the network configuration.
 */
class NetworkConfigConnection extends ConnectionOperation<GatewayConnectionContext> {
    /**
     * Receives the NetworkConfiguration that onSuccess takes from the context.
     */
    private final OnConnectionResultCallback<NetworkConfiguration> resultCallback;

    NetworkConfigConnection(final Context context,
                            final BluetoothDevice device,
                            final OnProgressCallback progressCallback,
                            final OnErrorCallback errorCallback,
                            final OnConnectionResultCallback<NetworkConfiguration> callback,
                            final String password) {
        // The context is built inline from the device address because the base constructor takes
        // it.
        super(context, device, progressCallback, errorCallback, new GatewayConnectionContext(device.getAddress(), password));
        this.resultCallback = callback;
    }

    @Override
    StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> createTransitions(final GatewayConnectionContext initialContext) {
        // Unlike the slot and transfer-limit operations, this one uses the ConnectionStep set and
        // adds an authentication block of request, read and check between the encryption exchange
        // and the data request. Each block ties its read step to CHARACTERISTIC_WRITE and its
        // check step to CHARACTERISTIC_READ.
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
                .apply(initialContext);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine,
                              final OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        // The authentication block reuses the generic command, read and response handlers, and
        // AUTO_CHECK_RESPONSE is that block's check step.
        stateMachine.addHandler(ConnectionStep.AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(ConnectionStep.AUTH_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        stateMachine.addHandler(ConnectionStep.SEND_REQUEST, new RequestDataCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep.READ_RESPONSE, new ReadCharacteristicStep());
        // NetworkConfigurationReader checks the final reply and, like the connect, request and
        // finish steps, receives progressCallback.
        stateMachine.addHandler(ConnectionStep.CHECK_RESPONSE, new NetworkConfigurationReader(progressCallback));
        stateMachine.addHandler(ConnectionStep.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine) {
        // Passes on the configuration held by the context once the machine has succeeded.
        resultCallback.onResult(stateMachine.getContext().getNetworkConfiguration());
    }
}
