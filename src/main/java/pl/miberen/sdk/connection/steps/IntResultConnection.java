/*
 * Runs an encrypted request sequence that ends by returning one integer taken from the context's
 * pin field. createTransitions fixes the order of steps: connect, exchange the encryption counter,
 * send the request, read and check the reply, then close. Each step starts when its paired
 * ConnectionState event arrives, and configureTransitions binds a handler to each step. onSuccess
 * passes the final value to the caller.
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
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class IntResultConnection extends ConnectionOperation<PinContext> {

    /**
     * Receives the integer result when the sequence succeeds; failures go to the errorCallback
     * held by the base class.
     */
    private final OnConnectionResultCallback<Integer> resultCallback;

    IntResultConnection(Context context, BluetoothDevice device, OnProgressCallback callback, OnErrorCallback errorCallback, OnConnectionResultCallback<Integer> resultCallback, int pin, String key) {
        // Address, pin and key share one PinContext that every handler reaches through the state
        // machine. onSuccess reads the pin back from this context, so the caller receives whatever
        // value the context holds at the end.
        super(context, device, callback, errorCallback, new PinContext(device.getAddress(), pin, key));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, PinContext, GattProvider> createTransitions(PinContext context) {
        // Each then() pairs a step with the event that triggers it. For example, DISCOVERED starts
        // the counter request, the next CHARACTERISTIC_WRITE starts its read, and
        // CHARACTERISTIC_READ starts its check. The same write and read events come again for the
        // main request, so the order of this chain decides which handler receives them.
        return StateMachine.<ConnectionState, PinContext, GattProvider>builder(INIT)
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
    void configureTransitions(StateMachine<ConnectionState, PinContext, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        // Every step named in createTransitions needs a matching handler here.
        stateMachine.addHandler(CONNECT, new ConnectStateHandler(progressCallback));
        // The three encryption handlers run as request, read, check, and all of them finish before
        // SEND_REQUEST is triggered.
        stateMachine.addHandler(ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        // ReadCharacteristicStep is registered twice, once for the counter reply and once for the
        // request reply, each time as a new instance.
        stateMachine.addHandler(ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // SetIntervalStep and IntervalResponseHandler are the only handlers specific to this
        // sequence; the other six are shared with the other sequences.
        stateMachine.addHandler(SEND_REQUEST, new SetIntervalStep(progressCallback));
        stateMachine.addHandler(READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(CHECK_RESPONSE, new IntervalResponseHandler(progressCallback));
        // FinishStep disposes the state machine, so it must stay bound to the last step of the
        // chain.
        stateMachine.addHandler(FINISH, new FinishStep(progressCallback));
    }


    @Override
    void onSuccess(StateMachine<ConnectionState, PinContext, GattProvider> stateMachine) {
        // The pin is autoboxed to Integer for the callback.
        resultCallback.onResult(stateMachine.getContext().getPin());
    }
}
