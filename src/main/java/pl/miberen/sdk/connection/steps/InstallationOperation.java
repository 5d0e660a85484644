/*
 * Collects installation data from a device over GATT. After connecting and the encryption-counter
 * handshake, it enables notifications and writes a start command once the descriptor write
 * completes. It then loops between reads and notification handling until FINISH. The result
 * callback is stored in the InstallationDataRequest context rather than in this class, and
 * onSuccess does nothing.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.InstallationData;
import pl.miberen.sdk.statemachine.StateMachine;

class InstallationOperation extends ConnectionOperation<InstallationDataRequest> {

    InstallationOperation(
            Context context,
            BluetoothDevice device,
            OnProgressCallback progressCallback,
            OnErrorCallback errorCallback,
            OnConnectionResultCallback<InstallationData> resultCallback,
            int period,
            String probePin
    ) {
        // Period, probe PIN and result callback all go into the request context, where step
        // handlers reach them through the machine.
        super(context,
                device,
                progressCallback,
                errorCallback,
                new InstallationDataRequest(device.getAddress(), period, probePin, resultCallback));
    }

    @Override
    StateMachine<ConnectionState, InstallationDataRequest, GattProvider> createTransitions(InstallationDataRequest request) {
        // Up to ENABLE_NOTIFICATION the chain is linear; after START_TRANSFER it branches.
        // CONTINUE_TRANSFER, entered on a characteristic write, moves to TRANSFERRING on a
        // notification or a read. TRANSFERRING, entered on a characteristic change, may repeat on
        // further notifications or reads, go back to CONTINUE_TRANSFER after a write, or reach
        // FINISH on a DISCONNECTED or CLOSE_CONNECTION event.
        return StateMachine.<ConnectionState, InstallationDataRequest, GattProvider>builder(ConnectionState2.INIT)
                .then(ConnectionState2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionState2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionState2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.ENABLE_NOTIFICATION, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.START_TRANSFER, ConnectionState.DESCRIPTOR_WRITE)
                .build(
                        StateMachine.initialTransition(ConnectionState2.CONTINUE_TRANSFER, ConnectionState.CHARACTERISTIC_WRITE)
                                .merge(
                                        StateMachine.startWith(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_CHANGED),
                                        StateMachine.startWith(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_READ)
                                ),
                        StateMachine.initialTransition(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_CHANGED)
                                .merge(
                                        StateMachine.startWith(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_CHANGED),
                                        StateMachine.startWith(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_READ),
                                        StateMachine.initialTransition(ConnectionState2.CONTINUE_TRANSFER, ConnectionState.CHARACTERISTIC_WRITE).build(),
                                        StateMachine.initialTransition(ConnectionState2.FINISH, ConnectionState.DISCONNECTED).build(),
                                        StateMachine.initialTransition(ConnectionState2.FINISH, ConnectionState.CLOSE_CONNECTION).build()
                                )
                )
                .apply(request);
    }

    @Override
    void configureTransitions(
            StateMachine<ConnectionState, InstallationDataRequest, GattProvider> stateMachine,
            OnProgressCallback progressCallback
    ) {
        stateMachine.addHandler(ConnectionState2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionState2.ENABLE_NOTIFICATION, new EnableNotificationsStep());
        // IntervalCommandWriter sends the start command; CONTINUE_TRANSFER reuses
        // ReadCharacteristicStep to read the characteristic again.
        stateMachine.addHandler(ConnectionState2.START_TRANSFER, new IntervalCommandWriter());
        stateMachine.addHandler(ConnectionState2.CONTINUE_TRANSFER, new ReadCharacteristicStep());
        // One InstallationDataReader instance handles every TRANSFERRING entry, whether reached by
        // a notification or a read, and holds the progress callback.
        stateMachine.addHandler(ConnectionState2.TRANSFERRING, new InstallationDataReader(progressCallback));
        stateMachine.addHandler(ConnectionState2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, InstallationDataRequest, GattProvider> stateMachine) {
    }
}
