/*
 * Runs one BLE session that exchanges an encryption counter with the device, sends a request, then
 * reads and checks the reply. It hands the first value of the resulting IntPairValue to a result
 * callback. The context is built from the device address, code and password and given to the base
 * ConnectionOperation. createTransitions lists the steps in order, each paired with a
 * ConnectionState event, and configureTransitions attaches a handler to each step. onSuccess then
 * delivers the outcome.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ChannelCountConnection extends ConnectionOperation<IntPairValue> {

    private final OnConnectionResultCallback<Integer> connectionCallback;

    ChannelCountConnection(final Context context,
                           final BluetoothDevice bluetoothDevice,
                           final OnProgressCallback callback,
                           final OnErrorCallback errorCallback,
                           final OnConnectionResultCallback<Integer> connectionCallback,
                           final int code,
                           final String password) {
        super(context, bluetoothDevice, callback, errorCallback,
                new IntPairValue(bluetoothDevice.getAddress(), code, password));

        this.connectionCallback = connectionCallback;
    }

    @Override
    StateMachine<ConnectionState, IntPairValue, GattProvider> createTransitions(final IntPairValue context) {
        // The same pattern appears twice. A write step is paired with DISCOVERED or NEXT_STATE, a
        // read step with CHARACTERISTIC_WRITE, and a check step with CHARACTERISTIC_READ. The
        // counter exchange is listed before the request. FINISH is paired with CLOSE_CONNECTION,
        // the event the response handlers in this package raise once a reply is accepted.
        return StateMachine.builder(ConnectionStep2.INIT)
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
    void configureTransitions(final StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine, final OnProgressCallback callback) {
        // Every step except INIT gets a handler. The two read steps use separate
        // ReadCharacteristicStep instances. Only the connect, request, parse and finish handlers
        // receive the progress callback.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new WriteRequestState(callback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ResponseParser2(callback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(callback));

    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine) {
        // The result is the first value of the IntPairValue context that the state machine
        // carries.
        connectionCallback.onResult(stateMachine.getContext().getFirst());
    }

}
