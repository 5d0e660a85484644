/*
 * Runs a GATT session that obtains the encryption counter and then performs two request/read/parse
 * rounds, reporting the response string held in its SerialNumberRequest context. The states run in
 * this order: connect, counter request, read, counter check, first request, read, first parse,
 * second request, read, second parse, finish. Each state is bound to a handler in
 * configureTransitions. It is entered on the ConnectionState event paired with it in
 * createTransitions.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class WriteEncryptedTimeConnection extends ConnectionOperation<SerialNumberRequest> {

    private final OnConnectionResultCallback<String> resultCallback;

    WriteEncryptedTimeConnection(Context context, BluetoothDevice device,
                                 OnProgressCallback progressCallback,
                                 OnErrorCallback errorCallback,
                                 OnConnectionResultCallback<String> resultCallback,
                                 String label) {
        // Built from the device address and label so that the CRC and counter steps can use the
        // address.
        super(context, device, progressCallback, errorCallback, new SerialNumberRequest(device.getAddress(), label));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, SerialNumberRequest, GattProvider> createTransitions(SerialNumberRequest context) {
        // The counter check fires NEXT_STATE, which matches SEND_DATE, so the first request is
        // written only after the counter is stored. Each CHARACTERISTIC_READ state follows a
        // ReadCharacteristicStep state, so every parse handler works on the value read back for
        // the request written two states earlier.
        return StateMachine
                .<ConnectionState, SerialNumberRequest, GattProvider>builder(DateTimeSyncState.INIT)
                .then(DateTimeSyncState.CONNECT, ConnectionState.CONNECTED)
                .then(DateTimeSyncState.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(DateTimeSyncState.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(DateTimeSyncState.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(DateTimeSyncState.SEND_DATE, ConnectionState.NEXT_STATE)
                .then(DateTimeSyncState.REQUEST_READ_DATE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(DateTimeSyncState.READ_DATE_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(DateTimeSyncState.SEND_TIME, ConnectionState.NEXT_STATE)
                .then(DateTimeSyncState.REQUEST_READ_TIME, ConnectionState.CHARACTERISTIC_WRITE)
                .then(DateTimeSyncState.READ_TIME_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(DateTimeSyncState.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        stateMachine.addHandler(DateTimeSyncState.CONNECT, new ConnectStateHandler(progressCallback));
        // Writes 0xaa 0x12 followed by a CRC computed with the device address.
        stateMachine.addHandler(DateTimeSyncState.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(DateTimeSyncState.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        // Stores the counter from the reply and rejects a setup that has encryption on but an
        // empty key.
        stateMachine.addHandler(DateTimeSyncState.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The serial (0x09) is read first: its reader moves on with NEXT_STATE, and the date reader
        // (0x0A) appends to the stored serial and closes.
        stateMachine.addHandler(DateTimeSyncState.SEND_DATE, new DeviceInfoRequestWriter(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.REQUEST_READ_DATE, new ReadCharacteristicStep());
        stateMachine.addHandler(DateTimeSyncState.READ_DATE_RESPONSE, new SerialNumberReader(progressCallback));
        // Entered on NEXT_STATE. The handler at READ_TIME_RESPONSE must fire CLOSE_CONNECTION for
        // FINISH to run.
        stateMachine.addHandler(DateTimeSyncState.SEND_TIME, new ResetCommand(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.REQUEST_READ_TIME, new ReadCharacteristicStep());
        stateMachine.addHandler(DateTimeSyncState.READ_TIME_RESPONSE, new ReadStringResponseStep(progressCallback));
        stateMachine.addHandler(DateTimeSyncState.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine) {
        // Reports the string that the reply handlers stored in the shared context.
        resultCallback.onResult(stateMachine.getContext().getResponse());
    }
}
