/*
 * Connects to a probe, runs the encryption-counter handshake, sends a slot configuration request
 * and checks its reply, then reports completion. The ProbeInfo context is built from the device
 * address, serial-number suffix, period and probe PIN. createTransitions lays out one linear chain
 * of steps, each listed with a ConnectionState, and configureTransitions binds one handler to each
 * step. The ConnectionOperation base opens the connection and calls onSuccess at the end.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectOperation extends ConnectionOperation<ProbeInfo> {
    private final OnConnectionCompleteCallback completeCallback;

    ConnectOperation(
            Context context,
            BluetoothDevice device,
            OnProgressCallback progressCallback,
            OnErrorCallback errorCallback,
            OnConnectionCompleteCallback completeCallback,
            int serialNumberSuffix,
            int period,
            String probePin
    ) {
        super(context, device, progressCallback, errorCallback, new ProbeInfo(device.getAddress(), serialNumberSuffix, period, probePin));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, ProbeInfo, GattProvider> createTransitions(ProbeInfo probeInfo) {
        // Reads are listed against CHARACTERISTIC_WRITE and checks against CHARACTERISTIC_READ, so
        // a write, read, check cycle runs twice: first for the encryption counter, then for the
        // request itself.
        return StateMachine.<ConnectionState, ProbeInfo, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(probeInfo);
    }

    @Override
    void configureTransitions(
            StateMachine<ConnectionState, ProbeInfo, GattProvider> machine,
            OnProgressCallback progressCallback
    ) {
        // The same progress callback goes to the connect, request, check and finish handlers; the
        // handshake steps receive none.
        machine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        machine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        machine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        machine.addHandler(ConnectionStep2.SEND_REQUEST, new SlotConfigCommand(progressCallback));
        machine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(ConnectionStep2.CHECK_RESPONSE, new BinarySensorResponseHandler(progressCallback));
        machine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, ProbeInfo, GattProvider> stateMachine) {
        // Runs when the base class finishes; only completion is signalled, no value from the
        // context.
        completeCallback.onComplete();
    }
}
