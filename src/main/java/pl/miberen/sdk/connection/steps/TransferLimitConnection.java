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
    private final OnConnectionCompleteCallback completeCallback;

    TransferLimitConnection(final Context context,
                            final BluetoothDevice bluetoothDevice,
                            final OnProgressCallback progressCallback,
                            final OnErrorCallback errorCallback,
                            final OnConnectionCompleteCallback completeCallback,
                            final TransferLimitConfiguration mode,
                            final int threshold,
                            final String sdkPassword) {
        super(context, bluetoothDevice, progressCallback, errorCallback, new TransferLimitCommand(bluetoothDevice.getAddress(), mode, threshold, sdkPassword));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, TransferLimitCommand, GattProvider> createTransitions(final TransferLimitCommand command) {
        return StateMachine.builder(SensorOperationState.INIT)
                .startWith(SensorOperationState.CONNECT, ConnectionState.CONNECTED)
                .startWith(SensorOperationState.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .startWith(SensorOperationState.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(SensorOperationState.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(SensorOperationState.REQUEST_SW, ConnectionState.NEXT_STATE)
                .startWith(SensorOperationState.REQUEST_READ_SW, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(SensorOperationState.READ_SW, ConnectionState.CHARACTERISTIC_READ)
                .startWith(SensorOperationState.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .startWith(SensorOperationState.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(SensorOperationState.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(SensorOperationState.FINISH, ConnectionState.CLOSE_CONNECTION)
                .setContext(command);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine, final OnProgressCallback progressCallback) {
        stateMachine.addHandler(SensorOperationState.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(SensorOperationState.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(SensorOperationState.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(SensorOperationState.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(SensorOperationState.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(SensorOperationState.REQUEST_READ_SW, new ReadCharacteristicStep());
        stateMachine.addHandler(SensorOperationState.READ_SW, new SoftwareVersionResponseHandler());
        stateMachine.addHandler(SensorOperationState.SEND_REQUEST, new TransferLimitWriter(progressCallback));
        stateMachine.addHandler(SensorOperationState.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(SensorOperationState.CHECK_RESPONSE, new PasswordResponseStep(progressCallback));
        stateMachine.addHandler(SensorOperationState.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
