/*
 * Runs a PIN-based request over Bluetooth as a state machine. The steps are: connect, exchange an
 * encryption counter, send the settings command, read and check the reply, then finish. Unlike the
 * gateway flow, it has no authentication steps, and every step is keyed by ConnectionStep2. The
 * context is an IndexedRequest built from the device address, the PIN and the serial number, and
 * every handler shares it. Its index is what the caller finally receives.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateBuilder;
import pl.miberen.sdk.statemachine.StateMachine;

class PinConnectTask extends ConnectionOperation<IndexedRequest> {

    /**
     * Gets the context's index as an Integer on success. The index is read at the moment onSuccess
     * runs, so it reports whatever the steps have left there.
     */
    private final OnConnectionResultCallback<Integer> connectionResultCallback;

    PinConnectTask(Context context,
                   BluetoothDevice device,
                   OnProgressCallback progressCallback,
                   OnErrorCallback errorCallback,
                   OnConnectionResultCallback<Integer> connectionResultCallback,
                   int pin,
                   String serialNumber) {
        super(context, device, progressCallback, errorCallback, new IndexedRequest(device.getAddress(), pin, serialNumber));
        this.connectionResultCallback = connectionResultCallback;
    }

    @Override
    StateMachine<ConnectionState, IndexedRequest, GattProvider> createTransitions(
            IndexedRequest context) {
        // The builder starts at INIT, and each later then call names the step entered and the
        // event paired with it.
        StateBuilder builder =
                StateMachine.builder(ConnectionStep2.INIT);
        // Uses ConnectionStep2, so after the ENCRYPTION_CTR check the machine goes straight
        // to SEND_REQUEST on NEXT_STATE.
        return builder.
                then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED).
                then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED).
                then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE).
                then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ).
                then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE).
                then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE).
                then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ).
                then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION).
                apply(context);
    }

    /**
     * Handler keys must match the ConnectionStep2 values registered in createTransitions. The
     * write, read and check handlers keep the same order.
     */
    @Override
    void configureTransitions(
            StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine, OnProgressCallback callback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The settings writer and the integer reader take the progress callback, as do the connect
        // and finish handlers. The three encryption-counter handlers do not.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new SettingsCommandWriter(callback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new IntegerResponseReader(callback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine) {
        // The int index is boxed into the callback's Integer type here, so this call never passes
        // null to the callback.
        connectionResultCallback.onResult(stateMachine.getContext().getIndex());
    }
}
