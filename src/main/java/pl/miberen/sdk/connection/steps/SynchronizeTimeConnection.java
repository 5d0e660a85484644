/*
 * Runs one BLE session that sets the device clock. It connects, negotiates the encryption counter,
 * sends the time command, checks the reply, then closes, and calls completeCallback on success. It
 * has no separate authorization exchange; the PIN travels inside the TimeSetPayload with the date
 * and time-zone offset. createTransitions and configureTransitions key on the same ConnectionStep2
 * values, so a step added to one needs a matching entry in the other.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Date;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * One-shot BLE session that sends the given date to the device.
 * Calls {@code completeCallback} on success.
 */
class SynchronizeTimeConnection extends ConnectionOperation<TimeSetPayload> {
    private final OnConnectionCompleteCallback completeCallback;

    SynchronizeTimeConnection(Context context,
                              BluetoothDevice device,
                              OnProgressCallback progressCallback,
                              OnErrorCallback errorCallback,
                              OnConnectionCompleteCallback completeCallback,
                              Date date,
                              int timeZoneOffset,
                              String pin) {
        // The payload is built once from the device address, date, offset and PIN, and every
        // handler shares it.
        super(context, device, progressCallback, errorCallback, new TimeSetPayload(device.getAddress(), date, timeZoneOffset, pin));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, TimeSetPayload, GattProvider> createTransitions(TimeSetPayload context) {
        // The steps chain as in the read session without the AUTH_ steps, so NEXT_STATE after
        // ENCRYPTION_CTR_CHECK_RESPONSE leads straight into SEND_REQUEST.
        return StateMachine.<ConnectionState, TimeSetPayload, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(StateMachine<ConnectionState, TimeSetPayload, GattProvider> stateMachine, OnProgressCallback callback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // CHECK_RESPONSE is the only check after the time command is sent. Its handler, like
        // SetTimeCommand, gets the progress callback.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new SetTimeCommand(callback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new PinAckHandler(callback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, TimeSetPayload, GattProvider> stateMachine) {
        // Signals completion with no result value, unlike the read session, which passes back a
        // names list.
        completeCallback.onComplete();
    }

}
