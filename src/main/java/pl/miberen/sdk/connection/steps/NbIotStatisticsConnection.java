/*
 * Reads NB-IoT statistics from a device over GATT and passes them to a result callback. The
 * constructor builds a StatisticsResult from the device address, key and MAC address. That object
 * is the state machine's context, and onSuccess reads the Statistics back from it. The chain
 * connects and runs an encryption-counter write, read and check. It then repeats the write, read
 * and check for the measurement request and finishes on CLOSE_CONNECTION.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.Statistics;
import pl.miberen.sdk.statemachine.StateMachine;

class NbIotStatisticsConnection extends ConnectionOperation<StatisticsResult> {
    private final OnConnectionResultCallback<Statistics> resultCallback;

    NbIotStatisticsConnection(Context context,
                              BluetoothDevice bluetoothDevice,
                              OnProgressCallback progressCallback,
                              OnErrorCallback callback,
                              OnConnectionResultCallback<Statistics> resultCallback,
                              int key,
                              String macAddress) {
        super(context, bluetoothDevice, progressCallback, callback, new StatisticsResult(bluetoothDevice.getAddress(), key, macAddress));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, StatisticsResult, GattProvider> createTransitions(StatisticsResult context) {
        // Each then names a step and the event that leads into it; NEXT_STATE raised after the
        // counter check is what starts the measurement request.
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
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, StatisticsResult, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        // One handler for each declared step. The encryption handlers come before the measurement
        // request and StatisticsResponseHandler, matching the order in createTransitions.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        // The counter handlers and both read steps take no progress callback, so progress comes
        // only from the connect, measurement, statistics and finish handlers.
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // MeasurementRequestHandler runs on NEXT_STATE, so the counter check has to complete
        // before any measurement request is written.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new MeasurementRequestHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new StatisticsResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, StatisticsResult, GattProvider> stateMachine) {
        // onResult receives whatever getStatistics returns from the shared context once the
        // machine has succeeded.
        resultCallback.onResult(stateMachine.getContext().getStatistics());
    }
}
