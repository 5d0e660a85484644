/*
 * Runs a GATT session that writes a period and a count setting to a device and reports plain
 * completion. The constructor packs address, period, count and PIN into an IntPairValue, which
 * becomes the state machine's shared context. createTransitions lays out connect,
 * encryption-counter exchange, request, read and check, and configureTransitions binds a handler
 * to each of those steps. RatioWriteHandler handles the request step and ValidateResponseStep the
 * reply check, before FINISH closes the connection.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class ConfigConnection2 extends ConnectionOperation<IntPairValue> {

    /**
     * Called with no arguments from onSuccess; this operation returns no data.
     */
    private final OnConnectionCompleteCallback completeCallback;

    ConfigConnection2(final Context context, final BluetoothDevice device,
                      final OnProgressCallback progressCallback, final OnErrorCallback errorCallback,
                      final OnConnectionCompleteCallback completeCallback, final int period, final int count,
                      final String pin) {
        super(context, device, progressCallback, errorCallback,
                new IntPairValue(device.getAddress(), period, count, pin));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, IntPairValue, GattProvider> createTransitions(
            final IntPairValue context) {
        // The chain of steps and events matches the APN read. CONNECTED enters CONNECT, DISCOVERED
        // starts the counter request, and each write/read pair advances on CHARACTERISTIC_WRITE
        // and then CHARACTERISTIC_READ. NEXT_STATE after the counter check starts SEND_REQUEST,
        // and CLOSE_CONNECTION leads to FINISH.
        return StateMachine.<ConnectionState, IntPairValue, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(final StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine,
                              final OnProgressCallback progressCallback) {
        // Only the SEND_REQUEST and CHECK_RESPONSE handlers are specific to this operation; the
        // connect, counter, read and finish handlers are shared types.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new RatioWriteHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ValidateResponseStep(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
