/*
 * Reads an integer for a given channel from a device over GATT and passes it to the result
 * callback. The state machine runs one linear chain: connect, then the encryption-counter request,
 * read and check. A measurement-interval request follows with its own read and check, and finally
 * the connection closes. configureTransitions binds one handler per step, and onSuccess takes the
 * value from the ChannelContext.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class IntegerOperation extends ConnectionOperation<ChannelContext> {
    private final OnConnectionResultCallback<Integer> resultCallback;

    IntegerOperation(
            Context context,
            BluetoothDevice device,
            OnProgressCallback progressCallback,
            OnErrorCallback errorCallback,
            OnConnectionResultCallback<Integer> resultCallback,
            int channel,
            String probePin) {
        // Channel and PIN go into the context; the result callback is kept here instead and set
        // only after super returns.
        super(context, device, progressCallback, errorCallback, new ChannelContext(device.getAddress(), channel, probePin));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, ChannelContext, GattProvider> createTransitions(ChannelContext s) {
        // Each read step is listed with CHARACTERISTIC_WRITE and each check with
        // CHARACTERISTIC_READ, so a write, read, check cycle runs twice.
        return StateMachine.<ConnectionState, ChannelContext, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(s);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, ChannelContext, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The request and the check handler both hold the progress callback, so the caller sees
        // progress from both ends of the exchange.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new MeasurementIntervalCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new MeasurementIntervalResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, ChannelContext, GattProvider> stateMachine) {
        // The value is read from the context only when finish runs, so it reflects what the steps
        // stored there during the run.
        resultCallback.onResult(stateMachine.getContext().getFirst());
    }
}
