/*
 * Sends a transfer limit setting to a device as a state machine over a TransferLimitCommand built
 * from the device address, the chosen mode, a threshold and the password. The step order is
 * connect, exchange the encryption counter, request and read the software version, send the
 * transfer limit, read and check the reply, then finish. configureTransitions gives each step its
 * own handler, and the command is the context they all share. onSuccess only signals completion.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Connection operation that sends the transfer limit configuration to the device.
 */
class TransferLimitConnection extends ConnectionOperation<TransferLimitCommand> {
    /**
     * Receives the bare completion signal from onSuccess; no result value is returned.
     */
    private final OnConnectionCompleteCallback completeCallback;

    TransferLimitConnection(final Context context,
                            final BluetoothDevice bluetoothDevice,
                            final OnProgressCallback progressCallback,
                            final OnErrorCallback errorCallback,
                            final OnConnectionCompleteCallback completeCallback,
                            final TransferLimitConfiguration mode,
                            final int threshold,
                            final String sdkPassword) {
        // The command is built inline from the device address because the base constructor takes
        // it.
        super(context, bluetoothDevice, progressCallback, errorCallback, new TransferLimitCommand(bluetoothDevice.getAddress(), mode, threshold, sdkPassword));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, TransferLimitCommand, GattProvider> createTransitions(final TransferLimitCommand command) {
        // Follows the same sequence as the slot operation, with a software-version block of
        // request, read and check inserted before SEND_REQUEST. Every block ties its read step to
        // CHARACTERISTIC_WRITE and its check step to CHARACTERISTIC_READ.
        return StateMachine.builder(ConnectionStep2.INIT)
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
                .apply(command);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine, final OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The software-version reply is handled before TransferLimitWriter runs, so whatever
        // SoftwareVersionResponseHandler stores in the command is already there when the limit is
        // written.
        stateMachine.addHandler(ConnectionStep2.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(ConnectionStep2.REQUEST_READ_SW, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.READ_SW, new SoftwareVersionResponseHandler());
        // Only the writer, the reply check, the connect step and the finish step receive
        // progressCallback.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new TransferLimitWriter(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new PasswordResponseStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine) {
        // Signals completion only; nothing is read back from the command.
        completeCallback.onComplete();
    }
}
