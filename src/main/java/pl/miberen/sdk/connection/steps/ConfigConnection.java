/*
 * Runs a Bluetooth session that delivers a list of strings to a device by loading a fixed chain of
 * steps into a state machine. The constructor packs the device address, the payload and the SDK
 * version into a StringListConfig, which becomes the context that every handler shares.
 * createTransitions sets the order of the steps, configureTransitions gives each step its handler,
 * and onSuccess reports completion once the chain ends. The chain first exchanges an encryption
 * counter, then authenticates, then sends the request and checks the reply, and finally closes the
 * connection.
 */
package pl.miberen.sdk.connection.steps;

import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_READ;
import static pl.miberen.sdk.connection.steps.ConnectionState.CHARACTERISTIC_WRITE;
import static pl.miberen.sdk.connection.steps.ConnectionState.CLOSE_CONNECTION;
import static pl.miberen.sdk.connection.steps.ConnectionState.CONNECTED;
import static pl.miberen.sdk.connection.steps.ConnectionState.DISCOVERED;
import static pl.miberen.sdk.connection.steps.ConnectionState.NEXT_STATE;
import static pl.miberen.sdk.connection.steps.ConnectionStep.AUTH_READ_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep.AUTH_REQUEST;
import static pl.miberen.sdk.connection.steps.ConnectionStep.AUTO_CHECK_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep.CHECK_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep.ENCRYPTION_CTR_REQUEST;
import static pl.miberen.sdk.connection.steps.ConnectionStep.FINISH;
import static pl.miberen.sdk.connection.steps.ConnectionStep.READ_RESPONSE;
import static pl.miberen.sdk.connection.steps.ConnectionStep.SEND_REQUEST;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConfigConnection extends ConnectionOperation<StringListConfig> {

    /**
     * Only onSuccess uses this callback, and it passes no data, so callers learn only that the
     * whole chain finished.
     */
    private final OnConnectionCompleteCallback onCompleteCallback;

    ConfigConnection(Context applicationContext,
                     BluetoothDevice device,
                     OnProgressCallback progressCallback,
                     OnErrorCallback errorCallback,
                     OnConnectionCompleteCallback onCompleteCallback,
                     List<String> payload,
                     String sdkVersion) {
        // The config built here is the context that handlers get from stateMachine.getContext(),
        // so any value one step stores in it is seen by the steps that follow.
        super(applicationContext, device, progressCallback, errorCallback,
                new StringListConfig(device.getAddress(), payload, sdkVersion));
        this.onCompleteCallback = onCompleteCallback;
    }

    @Override
    StateMachine<ConnectionState, StringListConfig, GattProvider> createTransitions(StringListConfig config) {
        // Each then(step, event) pair means that this event, when raised in the previous step,
        // moves the machine into this step. For example, CONNECTED leads into CONNECT and
        // DISCOVERED then leads into ENCRYPTION_CTR_REQUEST. A handler that fires CLOSE_CONNECTION
        // from CHECK_RESPONSE lands in FINISH. Reordering these lines changes the order in which
        // messages reach the device.
        return StateMachine
                .<ConnectionState, StringListConfig, GattProvider>builder(ConnectionStep.INIT)
                .then(ConnectionStep.CONNECT, CONNECTED)
                .then(ENCRYPTION_CTR_REQUEST, DISCOVERED)
                .then(ENCRYPTION_CTR_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(ENCRYPTION_CTR_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(AUTH_REQUEST, NEXT_STATE)
                .then(AUTH_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(AUTO_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(SEND_REQUEST, NEXT_STATE)
                .then(READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(CHECK_RESPONSE, CHARACTERISTIC_READ)
                .then(FINISH, CLOSE_CONNECTION)
                .apply(config);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine, OnProgressCallback progressCallback) {

        // Handlers are keyed by the same step constants used in createTransitions. Only the
        // handlers built with progressCallback can report progress.
        stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
        stateMachine.addHandler(ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        stateMachine.addHandler(AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(AUTH_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        // SEND_REQUEST and CHECK_RESPONSE are the only steps whose handlers differ from
        // SimpleConnection's table. Here PayloadCommand and EncryptionConfigState fill them.
        stateMachine.addHandler(SEND_REQUEST, new PayloadCommand(progressCallback));
        stateMachine.addHandler(READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(CHECK_RESPONSE, new EncryptionConfigState(progressCallback));
        stateMachine.addHandler(FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine) {

        // The state machine is not read here, because this connection hands back no data, only the
        // fact that it finished.
        onCompleteCallback.onComplete();
    }
}
