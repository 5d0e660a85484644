/*
 * Runs one connection that opens the link, exchanges an encryption counter, sends a request
 * through ShortConfigCommand, reads the reply and hands a string to the result callback.
 * createTransitions fixes the order of the steps and the ConnectionState each step is paired with.
 * configureTransitions attaches the handler for every step. All steps share one DeviceKeyHolder,
 * and onSuccess reads its pin value as the result.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConfigValueTask extends ConnectionOperation<DeviceKeyHolder> {

    /**
     * Used only in onSuccess, with the pin string of the shared context.
     */
    private final OnConnectionResultCallback<String> resultCallback;

    ConfigValueTask(Context context,
                    BluetoothDevice device,
                    OnProgressCallback progressCallback,
                    OnErrorCallback errorCallback,
                    OnConnectionResultCallback<String> resultCallback,
                    int valueToWrite,
                    String key) {
        // The DeviceKeyHolder carries the device address, the value to write and the key. The same
        // object is passed to the state machine through apply in createTransitions, so every
        // handler sees it.
        super(context, device, progressCallback, errorCallback, new DeviceKeyHolder(device.getAddress(), valueToWrite, key));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> createTransitions(DeviceKeyHolder connectionContext) {
        // Each then pairs a step with the ConnectionState beside it. The counter exchange and the
        // request both follow the same pattern: a write step, then a read step on
        // CHARACTERISTIC_WRITE, then a check step on CHARACTERISTIC_READ.
        return StateMachine.builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(connectionContext);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine,
                              OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // CONNECT, SEND_REQUEST, CHECK_RESPONSE and FINISH get the progress callback, and the
        // encryption steps get none. READ_RESPONSE reuses the same reader class as the counter
        // exchange.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new ShortConfigCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ReadStringHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine) {
        // The result comes from the context, not from the state machine itself, so it is whatever
        // value the DeviceKeyHolder holds at this point.
        resultCallback.onResult(stateMachine.getContext().getPin());
    }
}
