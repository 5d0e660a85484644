/*
 * Runs one BLE session against a device and reports plain completion. The constructor packs the
 * device address, two int values and a label into an IntArgRequest, which all step handlers share
 * as the state machine's context. createTransitions fixes the step order: connect, the encryption
 * counter exchange (write, read, check), the PeriodWriteStep request, a read and check of its
 * reply, then finish. configureTransitions attaches one handler per step, and onSuccess calls the
 * completion callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectEncryptedTask extends ConnectionOperation<IntArgRequest> {
    private final OnConnectionCompleteCallback completeCallback;

    ConnectEncryptedTask(Context context,
                         BluetoothDevice device,
                         OnProgressCallback onProgressCallback,
                         OnErrorCallback onErrorCallback,
                         OnConnectionCompleteCallback completeCallback,
                         int v1,
                         int v2,
                         String label) {
        // The request is built from device.getAddress(), so a null device fails here before any
        // connection is attempted.
        super(context, device, onProgressCallback, onErrorCallback, new IntArgRequest(device.getAddress(), v1, v2, label));

        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, IntArgRequest, GattProvider> createTransitions(IntArgRequest request) {
        // Each then() pairs a step with the ConnectionState event that moves the machine into it
        // from the step before. Response handlers show this: ValidateResponseStep fires
        // CLOSE_CONNECTION, which leads to FINISH. CHARACTERISTIC_WRITE and CHARACTERISTIC_READ
        // each appear twice, so the target depends on the current step, and the order of these
        // calls is the protocol order.
        return StateMachine
                .builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(request);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, IntArgRequest, GattProvider> transitions,
                              OnProgressCallback onProgressCallback) {
        // INIT gets no handler. Every other step gets its own handler instance, so the two read
        // steps use separate ReadCharacteristicStep objects.
        transitions.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(onProgressCallback));
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        transitions.addHandler(ConnectionStep2.SEND_REQUEST, new PeriodWriteStep(onProgressCallback));
        transitions.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.CHECK_RESPONSE, new ReadPinResponseStep(onProgressCallback));
        transitions.addHandler(ConnectionStep2.FINISH, new FinishStep(onProgressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, IntArgRequest, GattProvider> transitions) {
        completeCallback.onComplete();
    }
}
