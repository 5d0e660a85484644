/*
 * Reads time information from a device over GATT and passes it to a result callback. The
 * constructor builds a TimeSetPayload from the device address, key and MAC address. That object is
 * the context every handler sees, and onSuccess reads the TimeInformation back from it. The chain
 * connects and exchanges an encryption counter by write, read and check. It then writes the
 * request with ValueCommand, reads the reply, checks it with TimeInfoReadState and finishes on
 * CLOSE_CONNECTION.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.TimeInformation;
import pl.miberen.sdk.statemachine.StateMachine;

class TimeInformationConnection extends ConnectionOperation<TimeSetPayload> {
    private final OnConnectionResultCallback<TimeInformation> resultCallback;

    TimeInformationConnection(Context context,
                              BluetoothDevice bluetoothDevice,
                              OnProgressCallback progressCallback,
                              OnErrorCallback callback,
                              OnConnectionResultCallback<TimeInformation> resultCallback,
                              int key,
                              String macAddress) {
        super(context, bluetoothDevice, progressCallback, callback, new TimeSetPayload(bluetoothDevice.getAddress(), key, macAddress));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, TimeSetPayload, GattProvider> createTransitions(TimeSetPayload context) {
        // Each then names a step and the event that leads into it. The counter check's NEXT_STATE
        // is what starts the request, so the request waits for the counter exchange.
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
    void configureTransitions(StateMachine<ConnectionState, TimeSetPayload, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        // The counter steps and the reads get no progress callback, so progress comes from the
        // connect, request, check and finish handlers.
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // ValueCommand and TimeInfoReadState are the only handlers that differ from the statistics
        // operation's chain.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new ValueCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new TimeInfoReadState(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, TimeSetPayload, GattProvider> stateMachine) {
        // onResult gets whatever getTimeInformation returns from the shared context after success.
        resultCallback.onResult(stateMachine.getContext().getTimeInformation());
    }
}
