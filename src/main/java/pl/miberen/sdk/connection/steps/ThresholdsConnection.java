/*
 * Runs a BLE session that fetches thresholds from a device and returns them as a map keyed by
 * integer. After the encryption counter exchange it reads the software version, then the slot
 * configuration, then sends the threshold request and checks the reply. Each exchange is a write,
 * a characteristic read and a response check. The ScanResultWithThresholds context, built from the
 * device address, number and password, is read by the steps through the state machine and supplies
 * the thresholds in onSuccess.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Map;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.threshold.Threshold;
import pl.miberen.sdk.statemachine.StateMachine;

class ThresholdsConnection extends ConnectionOperation<ScanResultWithThresholds> {

    private final OnConnectionResultCallback<Map<Integer, Threshold>> connectionCallback;

    ThresholdsConnection(final Context context,
                         final BluetoothDevice bluetoothDevice,
                         final OnProgressCallback callback,
                         final OnErrorCallback errorCallback,
                         final OnConnectionResultCallback<Map<Integer, Threshold>> connectionCallback,
                         final int number, final String password) {

        super(context, bluetoothDevice, callback, errorCallback,
                new ScanResultWithThresholds(bluetoothDevice.getAddress(), number, password));

        this.connectionCallback = connectionCallback;
    }

    @Override
    StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> createTransitions(final ScanResultWithThresholds context) {
        // Read steps are paired with CHARACTERISTIC_WRITE, check steps with CHARACTERISTIC_READ,
        // and each later write with NEXT_STATE. The software version exchange is listed before the
        // slot request because ConfigRequestHandler picks its command byte from the context's
        // isModernFirmware flag.
        return StateMachine.<ConnectionState, ScanResultWithThresholds, GattProvider>builder(ConnectionState2.INIT)
                .then(ConnectionState2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionState2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionState2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.REQUEST_SW, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.REQUEST_READ_SW, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.READ_SW, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.REQUEST_SLOTS, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.REQUEST_READ_SLOTS, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.READ_SLOTS, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> stateMachine, final OnProgressCallback callback) {
        stateMachine.addHandler(ConnectionState2.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionState2.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_READ_SW, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.READ_SW, new SoftwareVersionResponseHandler());
        // ConfigRequestHandler writes the 0x36 or 0x14 request according to the context's firmware
        // flag.
        stateMachine.addHandler(ConnectionState2.REQUEST_SLOTS, new ConfigRequestHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_READ_SLOTS, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.READ_SLOTS, new ReadResponseStep());
        // ProgressCommand and ThresholdsReadState receive the progress callback, as do the connect
        // and finish handlers.
        stateMachine.addHandler(ConnectionState2.SEND_REQUEST, new ProgressCommand(callback));
        stateMachine.addHandler(ConnectionState2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.CHECK_RESPONSE, new ThresholdsReadState(callback));
        stateMachine.addHandler(ConnectionState2.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> stateMachine) {
        // The map returned is the one the context holds when onSuccess is called.
        connectionCallback.onResult(stateMachine.getContext().getThresholds());
    }
}
