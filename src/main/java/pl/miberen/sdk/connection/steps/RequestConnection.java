/*
 * Runs a short GATT exchange that sends a bootloader flag command and reports plain completion.
 * The constructor builds a NamedValue from the device address and serial number. The chain
 * connects, writes the request on DISCOVERED, reads the reply after the write, checks it with
 * AcknowledgeState and finishes on CLOSE_CONNECTION. There is no encryption-counter exchange
 * before the request.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class RequestConnection extends ConnectionOperation<NamedValue> {
    private final OnConnectionCompleteCallback completeCallback;

    RequestConnection(Context context,
                             BluetoothDevice bluetoothDevice,
                             OnProgressCallback progressCallback,
                             OnErrorCallback callback,
                             OnConnectionCompleteCallback completeCallback,
                             String serialNumber) {
        // NamedValue becomes the state machine's context seen by every handler added below.
        super(context, bluetoothDevice, progressCallback, callback, new NamedValue(bluetoothDevice.getAddress(), serialNumber));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, NamedValue, GattProvider> createTransitions(NamedValue context) {
        // SEND_REQUEST is entered straight from DISCOVERED, so the request is the first write on
        // the connection.
        return StateMachine
                .builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, NamedValue, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new BootloaderFlagCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new AcknowledgeState(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, NamedValue, GattProvider> stateMachine) {
        // Success carries no value; the NamedValue context is not passed to the caller.
        completeCallback.onComplete();
    }
}
