package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Connection operation that sends a single command and checks its response.
 */
class BasicConnection extends ConnectionOperation<SlotEntry> {
    private final OnConnectionCompleteCallback completeCallback;

    BasicConnection(final Context context,
                    final BluetoothDevice bluetoothDevice,
                    final OnProgressCallback progressCallback,
                    final OnErrorCallback errorCallback,
                    final OnConnectionCompleteCallback completeCallback,
                    final int configSlotNumber,
                    final String sdkPassword) {
        super(context, bluetoothDevice, progressCallback, errorCallback, new SlotEntry(bluetoothDevice.getAddress(), configSlotNumber, sdkPassword));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, SlotEntry, GattProvider> createTransitions(final SlotEntry initialContext) {
        return StateMachine.builder(SensorOperationState.INIT)
                .startWith(SensorOperationState.CONNECT, ConnectionState.CONNECTED)
                .startWith(SensorOperationState.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .startWith(SensorOperationState.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(SensorOperationState.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(SensorOperationState.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .startWith(SensorOperationState.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(SensorOperationState.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(SensorOperationState.FINISH, ConnectionState.CLOSE_CONNECTION)
                .setContext(initialContext);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, SlotEntry, GattProvider> stateMachine,
                              final OnProgressCallback progressCallback) {
        stateMachine.addHandler(SensorOperationState.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(SensorOperationState.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(SensorOperationState.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(SensorOperationState.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(SensorOperationState.SEND_REQUEST, new ConfigWriteState(progressCallback));
        stateMachine.addHandler(SensorOperationState.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(SensorOperationState.CHECK_RESPONSE, new EncryptedPinResponseHandler(progressCallback));
        stateMachine.addHandler(SensorOperationState.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, SlotEntry, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
