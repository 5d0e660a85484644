/*
 * Reads cellular statistics from a device over GATT by running a state machine whose context is a
 * SettingsMessage built from the device address, pin and serial number. createTransitions lays out
 * the step order, configureTransitions attaches one handler to each step, and onSuccess hands the
 * context's result to the caller's callback. The flow connects and exchanges an encryption counter
 * (write, read, check). It then sends the settings request, reads and checks the reply, and
 * finishes by closing the connection.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.CellularStatistics;
import pl.miberen.sdk.statemachine.StateMachine;

class CellularStatisticsCommand extends ConnectionOperation<SettingsMessage> {

    private final OnConnectionResultCallback<CellularStatistics> callback;

    CellularStatisticsCommand(
            final Context context,
            final BluetoothDevice device,
            final OnProgressCallback progressCallback,
            final OnErrorCallback errorCallback,
            final OnConnectionResultCallback<CellularStatistics> callback,
            final int pin,
            final String serialNum
    ) {
        // device.getAddress() is evaluated before the super call, so a null device fails here in
        // the constructor.
        super(context,
                device,
                progressCallback,
                errorCallback,
                new SettingsMessage(device.getAddress(),
                        pin,
                        serialNum
                )
        );
        this.callback = callback;
    }

    @Override
    StateMachine<ConnectionState, SettingsMessage, GattProvider> createTransitions(final SettingsMessage configRequest) {
        // Each then call pairs a step with the ConnectionState event it is chained on; both read
        // steps are paired with CHARACTERISTIC_WRITE and both check steps with
        // CHARACTERISTIC_READ, so the encryption exchange and the request exchange follow one
        // write-read-check pattern.
        return StateMachine.<ConnectionState, SettingsMessage, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(configRequest);
    }

    @Override
    void configureTransitions(
            final StateMachine<ConnectionState, SettingsMessage, GattProvider> stateMachine,
            final OnProgressCallback callback) {
        // Every step listed in createTransitions except INIT gets exactly one handler; the two
        // read steps each get their own ReadCharacteristicStep instance.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new SettingsWriteState(callback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new CellularStatisticsState(callback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, SettingsMessage, GattProvider> stateMachine) {
        // The SettingsMessage result is passed straight to the caller; nothing here checks it for
        // null.
        callback.onResult(stateMachine.getContext().getResult());
    }
}
