/*
 * Runs a Bluetooth GATT session that reads an APN configuration from a device through a fixed
 * sequence of steps. The constructor wraps the device address, context id and PIN in an
 * ApnConfigurationRequest, which is handed to the base operation as the state machine's shared
 * context. createTransitions orders the steps, configureTransitions attaches one handler to each
 * step, and onSuccess passes the result to the caller's callback. The encryption-counter exchange
 * runs ahead of the request, so the later command write and response check can use the counter and
 * key held in that context.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration;

class ApnConnection extends ConnectionOperation<ApnConfigurationRequest> {

    /**
     * Called from onSuccess with the configuration read from the device.
     */
    private final OnConnectionResultCallback<ApnConfiguration> completeCallback;

    ApnConnection(final Context context, final BluetoothDevice device,
                  final OnProgressCallback progressCallback, final OnErrorCallback errorCallback,
                  final OnConnectionResultCallback<ApnConfiguration> completeCallback, final int contextId, final String pin) {
        super(context, device, progressCallback, errorCallback,
                new ApnConfigurationRequest(device.getAddress(), contextId, pin));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> createTransitions(
            final ApnConfigurationRequest context) {
        // Each then() pairs a step with the ConnectionState event that leads into it. Write steps
        // are followed by CHARACTERISTIC_WRITE into a read step, read steps by CHARACTERISTIC_READ
        // into a check step, and NEXT_STATE moves from the counter check to SEND_REQUEST.
        // Reordering steps must keep these pairs in line with the events each handler emits.
        return StateMachine.<ConnectionState, ApnConfigurationRequest, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(final StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> stateMachine,
                              final OnProgressCallback progressCallback) {
        // INIT has no handler, and each later step from createTransitions gets exactly one here;
        // both read steps use the generic ReadCharacteristicStep.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new RequestConfigCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ApnConfigurationReader(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> stateMachine) {
        // The result is read from the machine's context object rather than returned by a handler.
        completeCallback.onResult(stateMachine.getContext().getApnConfiguration());
    }
}
