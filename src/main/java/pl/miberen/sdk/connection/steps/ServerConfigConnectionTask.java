/*
 * Runs a connection that writes a server configuration to the device. The ServerConfigRequest,
 * built from the device address, configuration, interval and password, becomes the state machine's
 * context. createTransitions chains connect, the encryption counter exchange, a software version
 * request and reply, then the configuration write, its read-back and check, and finish.
 * configureTransitions attaches a handler to each step, and onSuccess reports completion.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings({"unchecked", "rawtypes"})
class ServerConfigConnectionTask extends ConnectionOperation<ServerConfigRequest> {

    private final OnConnectionCompleteCallback connectionCompleteCallback;

    ServerConfigConnectionTask(final Context context,
                               final BluetoothDevice device,
                               final OnProgressCallback progressCallback,
                               final OnErrorCallback errorCallback,
                               final OnConnectionCompleteCallback connectionCompleteCallback,
                               final ServerConfiguration serverConfiguration,
                               final int interval,
                               final String password) {
        super(context, device, progressCallback, errorCallback, new ServerConfigRequest(device.getAddress(), serverConfiguration, interval, password));
        this.connectionCompleteCallback = connectionCompleteCallback;
    }

    @Override
    StateMachine<ConnectionState, ServerConfigRequest, GattProvider> createTransitions(
            final ServerConfigRequest context) {
        // The software version steps REQUEST_SW, REQUEST_READ_SW and READ_SW sit between the
        // encryption exchange and SEND_REQUEST. Both request steps are paired with NEXT_STATE, and
        // each is followed by a read paired with CHARACTERISTIC_WRITE and a check paired with
        // CHARACTERISTIC_READ, so the version is read before the configuration is sent.
        return StateMachine.builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.REQUEST_SW, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.REQUEST_READ_SW, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.READ_SW, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(
            final StateMachine<ConnectionState, ServerConfigRequest, GattProvider> stateMachine, final OnProgressCallback progressCallback) {
        // Each chained step except INIT gets one handler, so both lists must stay matched. The
        // version handlers receive no progress callback; only connect, send, check and finish
        // report progress.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(ConnectionStep2.REQUEST_READ_SW, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.READ_SW, new SoftwareVersionResponseHandler());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new ServerConfigStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ServerConfigWriteResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, ServerConfigRequest, GattProvider> stateMachine) {
        // The callback takes no arguments, so nothing from the request context is passed back.
        connectionCompleteCallback.onComplete();
    }
}
