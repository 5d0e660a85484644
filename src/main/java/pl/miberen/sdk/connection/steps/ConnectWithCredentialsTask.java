/*
 * Runs one BLE session that sends a single command built by DeviceNameCommand from a String and an
 * int. The constructor packs the address, those two values and a label into a NamedNumber request
 * shared by every handler. The state machine connects, exchanges the encryption counter, writes
 * the command, reads the reply, checks it with CloseStatusStep and finishes. onSuccess only
 * signals completion and returns no data.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectWithCredentialsTask extends ConnectionOperation<NamedNumber> {
    private final OnConnectionCompleteCallback completeCallback;

    ConnectWithCredentialsTask(Context context,
                               BluetoothDevice device,
                               OnProgressCallback onProgressCallback,
                               OnErrorCallback onErrorCallback,
                               OnConnectionCompleteCallback completeCallback,
                               String v1,
                               int v2,
                               String label) {
        super(context, device, onProgressCallback, onErrorCallback, new NamedNumber(device.getAddress(), v1, v2, label));

        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, NamedNumber, GattProvider> createTransitions(NamedNumber request) {
        // The step order is identical to the other single-command tasks. Only the handlers
        // attached in configureTransitions differ, so all request-specific behaviour lives there.
        return StateMachine
                .builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(request);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, NamedNumber, GattProvider> transitions,
                              OnProgressCallback onProgressCallback) {
        transitions.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(onProgressCallback));
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // SEND_REQUEST and CHECK_RESPONSE are the only handlers specific to this task. The
        // connect, encryption and read steps reuse the same handler classes as the sibling tasks.
        transitions.addHandler(ConnectionStep2.SEND_REQUEST, new DeviceNameCommand(onProgressCallback));
        transitions.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.CHECK_RESPONSE, new CloseStatusStep(onProgressCallback));
        transitions.addHandler(ConnectionStep2.FINISH, new FinishStep(onProgressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, NamedNumber, GattProvider> transitions) {
        completeCallback.onComplete();
    }
}
