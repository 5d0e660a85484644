/*
 * Sends a reset request to a device and reports completion through the callback. The chain has no
 * encryption-counter handshake: after connecting, the request goes out once services are
 * discovered. The reply is then read and checked, and the connection is closed. The ValueHolder
 * context holds only the device address.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ResetOperation extends ConnectionOperation<ValueHolder> {
    private final OnConnectionCompleteCallback completeCallback;

    ResetOperation(
            Context context,
            BluetoothDevice device,
            OnProgressCallback progressCallback,
            OnErrorCallback errorCallback,
            OnConnectionCompleteCallback completeCallback)
    {
        super(context, device, progressCallback, errorCallback, new ValueHolder(device.getAddress()));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, ValueHolder, GattProvider> createTransitions(ValueHolder s) {
        // Steps come from FirmwareUpdateState rather than the step enums used by the other
        // operations, but the write, read, check pattern is the same.
        return StateMachine.<ConnectionState, ValueHolder, GattProvider>builder(FirmwareUpdateState.INIT)
                .then(FirmwareUpdateState.CONNECT, ConnectionState.CONNECTED)
                .then(FirmwareUpdateState.RESET_REQUEST, ConnectionState.DISCOVERED)
                .then(FirmwareUpdateState.RESET_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(FirmwareUpdateState.RESET_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(FirmwareUpdateState.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(s);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, ValueHolder, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        stateMachine.addHandler(FirmwareUpdateState.CONNECT, new ConnectStateHandler(progressCallback));
        // InitiateStep is generic and takes its type from the ValueHolder machine.
        stateMachine.addHandler(FirmwareUpdateState.RESET_REQUEST, new InitiateStep<>());
        stateMachine.addHandler(FirmwareUpdateState.RESET_READ_RESPONSE, new ReadCharacteristicStep());
        // PendingResponseHandler checks the reply fetched by ReadCharacteristicStep before FINISH.
        stateMachine.addHandler(FirmwareUpdateState.RESET_CHECK_RESPONSE, new PendingResponseHandler());
        stateMachine.addHandler(FirmwareUpdateState.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, ValueHolder, GattProvider> stateMachine) {
        // No value is returned; success means completion only.
        completeCallback.onComplete();
    }
}
