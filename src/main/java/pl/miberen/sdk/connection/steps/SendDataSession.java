/*
 * Runs one command exchange over BLE as an unbranched state machine. It connects, requests, reads
 * and checks the encryption counter, sends the command, reads and checks the reply, and then
 * finishes. The shared ChannelContext carries the device address, the server seed and the current
 * and next consent tokens. onSuccess then fires the completion callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

import static pl.miberen.sdk.connection.steps.ConnectionState.*;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.*;

/**
 * Bluetooth Low Energy connection for sending commands.
 */
class SendDataSession extends ConnectionOperation<ChannelContext> {
    /**
     * Invoked only from onSuccess.
     */
    private final OnConnectionCompleteCallback completeCallback;

    SendDataSession(Context context,
                    BluetoothDevice device,
                    OnProgressCallback onProgressCallback,
                    OnErrorCallback onErrorCallback,
                    OnConnectionCompleteCallback callback,
                    int serverSeed,
                    int consentTokenCurrent,
                    String consentTokenNext) {
        super(context,
                device,
                onProgressCallback,
                onErrorCallback,
                new ChannelContext(device.getAddress(), serverSeed, consentTokenCurrent, consentTokenNext));
        completeCallback = callback;
    }

    /**
     * The progress callback reaches the connect, command-send, response-check and finish handlers.
     * The encryption-counter stage reports nothing through it.
     */
    @Override
    void configureTransitions(StateMachine<ConnectionState, ChannelContext, GattProvider> machine,
                              OnProgressCallback onProgressCallback) {
        machine.addHandler(CONNECT, new ConnectStateHandler(onProgressCallback));
        machine.addHandler(ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        machine.addHandler(ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // SEND_REQUEST and READ_RESPONSE carry the ConnectionStep2 prefix here and in
        // createTransitions, as does INIT.
        machine.addHandler(ConnectionStep2.SEND_REQUEST, new OperatorCodeCommand(onProgressCallback));
        machine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(CHECK_RESPONSE, new PasswordCheckHandler(onProgressCallback));
        machine.addHandler(FINISH, new FinishStep(onProgressCallback));
    }

    /**
     * Each state is entered on the event paired with it, strictly one after another. Because every
     * link is a single then, no state here has an alternative branch. The parameter, named
     * updateFirmware, is the ChannelContext the machine is applied to.
     */
    @Override
    StateMachine<ConnectionState, ChannelContext, GattProvider> createTransitions(
            ChannelContext updateFirmware) {
        return StateMachine.builder(ConnectionStep2.INIT)
                .then(CONNECT, CONNECTED)
                .then(ENCRYPTION_CTR_REQUEST, DISCOVERED)
                .then(ENCRYPTION_CTR_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(ENCRYPTION_CTR_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(FINISH, CLOSE_CONNECTION)
                .apply(updateFirmware);
    }

    /**
     * Signals completion without passing any result from the context.
     */
    @Override
    void onSuccess(StateMachine<ConnectionState, ChannelContext, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
