/*
 * Runs one BLE session that applies a DeviceDetails.TxPowerLevel to a device. The TxPowerConfig
 * request holds the address, the level and a label, and every handler shares it as context. The
 * state machine connects, exchanges the encryption counter, writes the frame built by
 * SetTxPowerStep, reads the reply, validates it with SimpleResponseHandler and finishes. Success
 * is reported through the completion callback without a result value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.DeviceDetails;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectWithTxPowerTask extends ConnectionOperation<TxPowerConfig> {
    private final OnConnectionCompleteCallback completeCallback;

    ConnectWithTxPowerTask(Context context,
                           BluetoothDevice device,
                           OnProgressCallback onProgressCallback,
                           OnErrorCallback onErrorCallback,
                           OnConnectionCompleteCallback completeCallback,
                           DeviceDetails.TxPowerLevel txPowerLevel,
                           String label) {
        super(context, device, onProgressCallback, onErrorCallback, new TxPowerConfig(device.getAddress(), txPowerLevel, label));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, TxPowerConfig, GattProvider> createTransitions(TxPowerConfig request) {
        // The two CHARACTERISTIC_WRITE events and the two CHARACTERISTIC_READ events are told
        // apart only by their position. Inserting a step therefore means re-checking every event
        // that follows it.
        return StateMachine.builder(ConnectionStep2.INIT)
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
    void configureTransitions(StateMachine<ConnectionState, TxPowerConfig, GattProvider> transitions,
                              OnProgressCallback onProgressCallback) {
        transitions.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(onProgressCallback));
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // Only the connect, command, reply and finish handlers receive the progress callback. The
        // encryption steps are not given it.
        transitions.addHandler(ConnectionStep2.SEND_REQUEST, new SetTxPowerStep(onProgressCallback));
        transitions.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.CHECK_RESPONSE, new SimpleResponseHandler(onProgressCallback));
        transitions.addHandler(ConnectionStep2.FINISH, new FinishStep(onProgressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, TxPowerConfig, GattProvider> transitions) {
        completeCallback.onComplete();
    }
}
