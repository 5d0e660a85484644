/*
 * Runs a Bluetooth session that retrieves a TransferLimitConfiguration from a device. It uses the
 * ConnectionStep2 chain: an encryption counter exchange, then a software version request and read,
 * then one more request whose reply is read and checked, then closing. The limit given to the
 * constructor is stored in a TransferLimitCommand together with the device address and SDK
 * version, and that command serves as the context every handler shares. When the chain ends,
 * onSuccess reads the transfer limit from that context and hands it to the result callback.
 */
package pl.miberen.sdk.connection.steps;

import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_READ;
import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_WRITE;
import static pl.miberen.sdk.connection.steps.ConnectionState.CLOSE_CONNECTION;
import static pl.miberen.sdk.connection.steps.ConnectionState.CONNECTED;
import static pl.miberen.sdk.connection.steps.ConnectionState.DISCOVERED;
import static pl.miberen.sdk.connection.steps.ConnectionState.NEXT_STATE;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

class SoftwareVersionConnection extends ConnectionOperation<TransferLimitCommand> {

    /**
     * Called once from onSuccess with the value read from the context, so it sees whatever the
     * handlers left there.
     */
    private final OnConnectionResultCallback<TransferLimitConfiguration> onResultCallback;

    SoftwareVersionConnection(Context applicationContext,
                              BluetoothDevice device,
                              OnProgressCallback progressCallback,
                              OnErrorCallback errorCallback,
                              OnConnectionResultCallback<TransferLimitConfiguration> onResultCallback,
                              int limit,
                              String sdkVersion) {
        // The limit given here is stored in the context, where later steps can read it.
        super(applicationContext, device, progressCallback, errorCallback,
                new TransferLimitCommand(device.getAddress(), limit, sdkVersion));
        this.onResultCallback = onResultCallback;
    }

    @Override
    StateMachine<ConnectionState, TransferLimitCommand, GattProvider> createTransitions(TransferLimitCommand config) {
        // Each then(step, event) line names the event that moves the machine into that step. The
        // REQUEST_SW, REQUEST_READ_SW and READ_SW steps sit where the other connections
        // authenticate, so the software version is exchanged between the counter setup and the
        // main request.
        return StateMachine
                .<ConnectionState, TransferLimitCommand, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(ConnectionStep2.REQUEST_SW, NEXT_STATE)
                .then(ConnectionStep2.REQUEST_READ_SW, CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.READ_SW, CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, CLOSE_CONNECTION)
                .apply(config);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine, OnProgressCallback progressCallback) {

        // Handlers are keyed by ConnectionStep2 constants to match the chain above, and a key from
        // the other step set would not match those transitions.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(ConnectionStep2.REQUEST_READ_SW, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.READ_SW, new SoftwareVersionResponseHandler());
        // RequestMeasurementCommand sends the main request, and TransferLimitReader checks its
        // reply and reports progress through progressCallback.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new RequestMeasurementCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new TransferLimitReader(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine) {

        // The result is read from the context once the chain has finished, after the
        // CHECK_RESPONSE step has run.
        onResultCallback.onResult(stateMachine.getContext().getTransferLimit());
    }
}
