/*
 * Runs a connection that sends a SwitchCommand built with SwitchMode.DISABLE, the given interval
 * and the pin. createTransitions chains the steps in order, each paired with a ConnectionState
 * event, and configureTransitions attaches a handler to each step. The encryption counter exchange
 * comes first, then the request is written, read back and checked before finishing. When the
 * machine succeeds, onSuccess reports completion through the callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings({"rawtypes", "unchecked"})
class BasicConnectionTask extends ConnectionOperation<SwitchCommand> {

    private final OnConnectionCompleteCallback connectionCompleteCallback;

    BasicConnectionTask(
            final Context context,
            final BluetoothDevice device,
            final OnProgressCallback progressCallback,
            final OnErrorCallback errorCallback,
            final OnConnectionCompleteCallback connectionCompleteCallback,
            final int interval,
            final String pin) {
        // The command takes the device address from BluetoothDevice.getAddress() and becomes the
        // state machine's context through createTransitions.
        super(context, device, progressCallback, errorCallback, new SwitchCommand(device.getAddress(), SwitchCommand.SwitchMode.DISABLE, interval, pin));
        this.connectionCompleteCallback = connectionCompleteCallback;
    }

    @Override
    StateMachine<ConnectionState, SwitchCommand, GattProvider> createTransitions(final SwitchCommand context) {
        // Each write step is followed by a read step paired with CHARACTERISTIC_WRITE and a check
        // step paired with CHARACTERISTIC_READ. The encryption counter is therefore exchanged and
        // checked before SEND_REQUEST, which is paired with NEXT_STATE.
        return StateMachine.builder(ConnectionStep.INIT)
                .then(ConnectionStep.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    void configureTransitions(
            final StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine, final OnProgressCallback progressCallback) {
        // Every step chained in createTransitions except INIT gets a handler here, so adding a
        // step to one list needs a matching entry in the other. Only the connect, send, check and
        // finish handlers receive the progress callback.
        stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep.SEND_REQUEST, new SetEnableStep(progressCallback));
        stateMachine.addHandler(ConnectionStep.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep.CHECK_RESPONSE, new PasswordResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine) {
        // The callback takes no arguments, so nothing from the command context is passed on.
        connectionCompleteCallback.onComplete();
    }
}
