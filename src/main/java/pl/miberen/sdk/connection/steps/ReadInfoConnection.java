package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * One-shot BLE session that authorizes with the PIN, sends a request and returns
 * a list of strings to the caller via {@code resultCallback}.
 */
class ReadInfoConnection extends ConnectionOperation<StringListConfig> {
    /**
     * Receives the names held in the context once the session finishes.
     */
    private final OnConnectionResultCallback<List<String>> resultCallback;

    ReadInfoConnection(Context context,
                       BluetoothDevice device,
                       OnProgressCallback progressCallback,
                       OnErrorCallback errorCallback,
                       OnConnectionResultCallback<List<String>> resultCallback,
                       String pin) {
        // The context carries the device address and PIN into every step.
        super(context, device, progressCallback, errorCallback, new StringListConfig(device.getAddress(), pin));
        this.resultCallback = resultCallback;
    }

    @Override
    StateMachine<ConnectionState, StringListConfig, GattProvider> createStateMachine(StringListConfig context) {
        // Steps run in this order, each paired with the event that moves into it. The same event,
        // for example CHARACTERISTIC_WRITE, leads to different steps depending on where the
        // session stands, so position matters. Authorization sits between the encryption counter
        // exchange and the request.
        return StateMachine.<ConnectionState, StringListConfig, GattProvider>builder(AuthSessionStep.INIT)
                .startWith(AuthSessionStep.CONNECT, ConnectionState.CONNECTED)
                .startWith(AuthSessionStep.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .startWith(AuthSessionStep.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(AuthSessionStep.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(AuthSessionStep.AUTH_REQUEST, ConnectionState.NEXT_STATE)
                .startWith(AuthSessionStep.AUTH_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(AuthSessionStep.AUTO_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(AuthSessionStep.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .startWith(AuthSessionStep.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .startWith(AuthSessionStep.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .startWith(AuthSessionStep.FINISH, ConnectionState.CLOSE_CONNECTION)
                .start(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine, OnProgressCallback callback) {
        // Every step listed in createStateMachine gets its handler here, so keep both lists
        // matched. ReadCharacteristicStep is reused at all three read points.
        stateMachine.addHandler(AuthSessionStep.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(AuthSessionStep.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
        stateMachine.addHandler(AuthSessionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(AuthSessionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
        stateMachine.addHandler(AuthSessionStep.AUTH_REQUEST, new SimpleCommandStep());
        stateMachine.addHandler(AuthSessionStep.AUTH_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(AuthSessionStep.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
        stateMachine.addHandler(AuthSessionStep.SEND_REQUEST, new IntervalRequestHandler(callback));
        stateMachine.addHandler(AuthSessionStep.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(AuthSessionStep.CHECK_RESPONSE, new DeviceNamesHandler(callback));
        stateMachine.addHandler(AuthSessionStep.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine) {
        resultCallback.onResult(stateMachine.getContext()
                .getNames());
    }
}
