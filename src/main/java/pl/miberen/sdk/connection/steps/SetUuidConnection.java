/*
 * Writes a UUIDConfiguration to the device over BLE with the same event sequence as
 * SetIntervalConnection. It differs only in the request writer and the reply checker plugged into
 * SEND_REQUEST and CHECK_RESPONSE. The constructor packs the configuration, pin and password with
 * the device's address into a UuidConfigInfo that every handler shares as context. When the
 * machine succeeds, onSuccess calls the completion callback with no payload.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

class SetUuidConnection extends ConnectionOperation<UuidConfigInfo> {

    private final OnConnectionCompleteCallback completeCallback;

    SetUuidConnection(final Context context, final BluetoothDevice device, final OnProgressCallback progressCallback,
                      final OnErrorCallback errorCallback, final OnConnectionCompleteCallback completeCallback, final UUIDConfiguration configuration,
                      final int pin, final String password) {
        // The configuration lives only in the context; this class keeps just the completion
        // callback.
        super(context, device, progressCallback, errorCallback, new UuidConfigInfo(device.getAddress(), configuration, pin, password));
        this.completeCallback = completeCallback;
    }


    @Override
    StateMachine<ConnectionState, UuidConfigInfo, GattProvider> createTransitions(final UuidConfigInfo context) {
        // The machine starts at INIT, and the encryption-counter exchange comes before
        // SEND_REQUEST, so the configuration is written only once NEXT_STATE is raised after that
        // exchange.
        return StateMachine.<ConnectionState, UuidConfigInfo, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(final StateMachine<ConnectionState, UuidConfigInfo, GattProvider> stateMachine, final OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        // The same ReadCharacteristicStep class serves both read events as separate instances,
        // since it reads whatever characteristic the GattContext currently holds.
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new UuidConfigWriteHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        // The reply is validated by ServerConfigResponseHandler4, where SetIntervalConnection uses
        // ResetResponseHandler.
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ServerConfigResponseHandler4(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, UuidConfigInfo, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }


}
