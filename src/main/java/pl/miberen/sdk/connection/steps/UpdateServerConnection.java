/*
 * Runs a GATT session that first obtains the encryption counter and then performs one command
 * round whose reply yields an update-server configuration. The order is: connect, write the
 * counter request, read and check its reply, write the command, read and parse its reply, finish.
 * The NbIotUpdateConfig context is shared by all handlers, and onSuccess passes its server
 * configuration to the result callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration;

class UpdateServerConnection extends ConnectionOperation<NbIotUpdateConfig> {

    private final OnConnectionResultCallback<UpdateServerConfiguration> resultCallback;

    UpdateServerConnection(Context context, BluetoothDevice device,
                           OnProgressCallback progressCallback,
                           OnErrorCallback errorCallback,
                           OnConnectionResultCallback<UpdateServerConfiguration> resultCallback,
                           int frequency,
                           String label) {
        // The context holds the device's own address because the CRC steps compute their checksums
        // over it.
        super(context, device, progressCallback, errorCallback, new NbIotUpdateConfig(device.getAddress(), frequency, label));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> createTransitions(NbIotUpdateConfig context) {
        // CheckEncryptionResponseStep fires NEXT_STATE, the event paired with SEND_REQUEST, so the
        // command round starts only after the counter has been stored in the context.
        return StateMachine
                .<ConnectionState, NbIotUpdateConfig, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        // Writes 0xaa 0x12 followed by a CRC computed with the device address.
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        // Stores the counter and fails with InvalidEncryptionKeyException when encryption is
        // enabled but the key is empty.
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new WriteCommandStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new UpdateServerConfigurationStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine) {
        // Delivers the configuration that the CHECK_RESPONSE handler placed in the context.
        resultCallback.onResult(stateMachine.getContext().getServerConfig());
    }
}
