/*
 * Runs one read session over BLE. It connects, negotiates the encryption counter, authorizes with
 * the PIN, sends the request, checks the reply, then closes, and finally passes the context's
 * names list to resultCallback. createTransitions sets the order of steps and the connection event
 * that leads into each; configureTransitions binds a handler to every step. Both work on the same
 * StringListConfig, built from the device address and the PIN.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * One-shot BLE session that authorizes with the PIN, sends a request and returns
 * a list of strings to the caller via {@code resultCallback}.
 */
class ReadInfoConnection extends ConnectionOperation<StringListConfig> {
    /**
     * The names leave the session only through onSuccess; errors go to the error callback handed
     * to the superclass.
     */
    private final OnConnectionResultCallback<List<String>> resultCallback;

    ReadInfoConnection(Context context,
                       BluetoothDevice device,
                       OnProgressCallback progressCallback,
                       OnErrorCallback errorCallback,
                       OnConnectionResultCallback<List<String>> resultCallback,
                       String pin) {
        // The context is built from the device's own address and the PIN, and that one object
        // reaches every handler.
        super(context, device, progressCallback, errorCallback, new StringListConfig(device.getAddress(), pin));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, StringListConfig, GattProvider> createTransitions(StringListConfig context) {
        // Each then pairs a step with the event that leads into it, in order: after a write step,
        // CHARACTERISTIC_WRITE moves to a read step, and CHARACTERISTIC_READ moves to a check
        // step. Check handlers in this package, such as AckResponseState, end by firing
        // CLOSE_CONNECTION, the event listed for FINISH.
        return StateMachine.<ConnectionState, StringListConfig, GattProvider>builder(ConnectionStep.INIT)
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
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine, OnProgressCallback callback) {
        // Every step listed in createTransitions gets its handler here, so keep both lists
        // matched. ReadCharacteristicStep is reused at all three read points.
        stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        stateMachine.addHandler(ConnectionStep.AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(ConnectionStep.AUTH_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        // Only the connect, request, names and finish handlers get the progress callback; the
        // encryption and authorization handlers are built without it.
        stateMachine.addHandler(ConnectionStep.SEND_REQUEST, new IntervalRequestHandler(callback));
        stateMachine.addHandler(ConnectionStep.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep.CHECK_RESPONSE, new DeviceNamesHandler(callback));
        stateMachine.addHandler(ConnectionStep.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine) {
        // Reads the names from the same StringListConfig the handlers worked on.
        resultCallback.onResult(stateMachine.getContext()
                .getNames());
    }
}
