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
    private final OnConnectionResultCallback<NetworkConfiguration> resultCallback;

    NetworkConfigConnection(final Context context,
                            final BluetoothDevice device,
                            final OnProgressCallback progressCallback,
                            final OnErrorCallback errorCallback,
                            final OnConnectionResultCallback<NetworkConfiguration> callback,
                            final String password) {
        super(context, device, progressCallback, errorCallback, new GatewayConnectionContext(device.getAddress(), password));
        this.resultCallback = callback;
    }

    @Override
    StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> createTransitions(final GatewayConnectionContext initialContext) {
        return StateMachine.builder(GatewayOperationState.INIT)
                .startWith(GatewayOperationState.CONNECT, ConnectionState.CONNECTED)
                .startWith(GatewayOperationState.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .startWith(GatewayOperationState.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(GatewayOperationState.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(GatewayOperationState.AUTH_REQUEST, ConnectionState.NEXT_STATE)
                .startWith(GatewayOperationState.AUTH_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(GatewayOperationState.AUTO_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(GatewayOperationState.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .startWith(GatewayOperationState.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(GatewayOperationState.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(GatewayOperationState.FINISH, ConnectionState.CLOSE_CONNECTION)
                .setContext(initialContext);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine,
                              final OnProgressCallback progressCallback) {
        stateMachine.addHandler(GatewayOperationState.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(GatewayOperationState.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
        stateMachine.addHandler(GatewayOperationState.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(GatewayOperationState.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        stateMachine.addHandler(GatewayOperationState.AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(GatewayOperationState.AUTH_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(GatewayOperationState.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        stateMachine.addHandler(GatewayOperationState.SEND_REQUEST, new RequestDataCommand(progressCallback));
        stateMachine.addHandler(GatewayOperationState.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(GatewayOperationState.CHECK_RESPONSE, new NetworkConfigurationReader(progressCallback));
        stateMachine.addHandler(GatewayOperationState.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine) {
        resultCallback.onResult(stateMachine.getContext().getNetworkConfiguration());
    }
}
