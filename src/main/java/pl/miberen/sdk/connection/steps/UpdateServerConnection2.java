/*
 * Runs the sequence that sends an update-server request and reports only that it completed. The
 * chain connects, runs the encryption counter exchange, starts SEND_REQUEST on NEXT_STATE, reads
 * and checks the reply, and closes. configureTransitions binds SendRequestStep and
 * ServerConfigStatusHandler to the two request-specific steps, and shared handlers to the rest.
 * The configuration, interval and key travel in one NbIotUpdateConfig that every handler reads
 * through the state machine.
 */
package pl.miberen.sdk.connection.steps;

import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_READ;
import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_WRITE;
import static pl.miberen.sdk.connection.steps.ConnectionState.CLOSE_CONNECTION;
import static pl.miberen.sdk.connection.steps.ConnectionState.CONNECTED;
import static pl.miberen.sdk.connection.steps.ConnectionState.DISCOVERED;
import static pl.miberen.sdk.connection.steps.ConnectionState.NEXT_STATE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.CHECK_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.CONNECT;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.ENCRYPTION_CTR_REQUEST;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.FINISH;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.INIT;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.READ_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep2.SEND_REQUEST;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

class UpdateServerConnection2 extends ConnectionOperation<NbIotUpdateConfig> {

    /**
     * Called with no value once the sequence succeeds; errors go to the errorCallback held by the
     * base class.
     */
    private final OnConnectionCompleteCallback completeCallback;

    UpdateServerConnection2(Context context, BluetoothDevice device, OnProgressCallback callback, OnErrorCallback errorCallback, OnConnectionCompleteCallback completeCallback, UpdateServerConfiguration configuration, int interval, String key) {
        // The context takes its address from the BluetoothDevice being connected, so the CRC key
        // used by the handlers always matches that device.
        super(context, device, callback, errorCallback, new NbIotUpdateConfig(device.getAddress(), configuration, interval, key));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> createTransitions(NbIotUpdateConfig context) {
        // Unlike the steps around it, SEND_REQUEST is triggered by NEXT_STATE rather than by a
        // GATT callback, so the sequence moves past the counter check only when a handler raises
        // that event.
        return StateMachine.<ConnectionState, NbIotUpdateConfig, GattProvider>builder(INIT)
                .then(CONNECT, CONNECTED)
                .then(ENCRYPTION_CTR_REQUEST, DISCOVERED)
                .then(ENCRYPTION_CTR_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(ENCRYPTION_CTR_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(SEND_REQUEST, NEXT_STATE)
                .then(READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(FINISH, CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        // Every step named in createTransitions needs a handler here. A step added there without
        // one has nothing to run.
        stateMachine.addHandler(CONNECT, new ConnectStateHandler(progressCallback));
        // These three handlers are the same classes used by the other sequences in this package,
        // bound in the same order.
        stateMachine.addHandler(ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // Only this writer and the checker at CHECK_RESPONSE are specific to the update-server
        // request.
        stateMachine.addHandler(SEND_REQUEST, new SendRequestStep(progressCallback));
        stateMachine.addHandler(READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(CHECK_RESPONSE, new ServerConfigStatusHandler(progressCallback));
        // FinishStep reports 100% and disposes the state machine, so it belongs on the final
        // CLOSE_CONNECTION step.
        stateMachine.addHandler(FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine) {
        // Nothing is read from the context; the caller learns only that the sequence finished.
        completeCallback.onComplete();
    }
}
