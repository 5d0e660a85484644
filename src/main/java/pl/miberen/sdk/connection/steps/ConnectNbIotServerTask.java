/*
 * Runs one BLE session that reads a ServerConfiguration from a device and hands it to the caller.
 * The ServerConfigRequest carries the address, a pin and a label, and all handlers share it as
 * context. After connecting and the encryption counter exchange, the machine requests, reads and
 * parses the software version. It then sends the server-config request, reads and checks the
 * reply, and finishes. onSuccess takes the configuration out of that same context once the run
 * ends.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectNbIotServerTask extends ConnectionOperation<ServerConfigRequest> {
    private final OnConnectionResultCallback<ServerConfiguration> serverCallback;

    ConnectNbIotServerTask(Context context,
                           BluetoothDevice device,
                           OnProgressCallback onProgressCallback,
                           OnErrorCallback onErrorCallback,
                           OnConnectionResultCallback<ServerConfiguration> serverCallback,
                           int pin,
                           String label) {
        super(context, device, onProgressCallback, onErrorCallback, new ServerConfigRequest(device.getAddress(), pin, label));

        this.serverCallback = serverCallback;
    }

    @Override
    StateMachine<ConnectionState, ServerConfigRequest, GattProvider> createTransitions(ServerConfigRequest request) {
        // This keeps the encryption preamble of the other connection tasks and inserts three
        // version steps before SEND_REQUEST. NEXT_STATE therefore appears twice: one after the
        // encryption check leads to REQUEST_SW, the one after READ_SW leads to SEND_REQUEST.
        return StateMachine
                .builder(ConnectionStep2.INIT)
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
                .apply(request);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, ServerConfigRequest, GattProvider> transitions,
                              OnProgressCallback onProgressCallback) {
        transitions.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(onProgressCallback));
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The handlers must match the steps declared in createTransitions one for one. Here that
        // includes the three software-version steps that the simpler tasks do not have.
        transitions.addHandler(ConnectionStep2.REQUEST_SW, new SoftwareVersionRequestHandler());
        transitions.addHandler(ConnectionStep2.REQUEST_READ_SW, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.READ_SW, new SoftwareVersionResponseHandler());
        transitions.addHandler(ConnectionStep2.SEND_REQUEST, new ServerConfigRequestCommand(onProgressCallback));
        transitions.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.CHECK_RESPONSE, new ServerConfigResponseHandler2(onProgressCallback));
        transitions.addHandler(ConnectionStep2.FINISH, new FinishStep(onProgressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, ServerConfigRequest, GattProvider> transitions) {
        // Passes the caller whatever server configuration the handlers left in the shared request
        // context.
        this.serverCallback.onResult(transitions.getContext().getServerConfiguration());
    }
}
