/*
 * Runs one configuration exchange with a Bluetooth device as a state machine over a SlotEntry
 * built from the device address, slot number and password. createTransitions lays out a fixed step
 * order: connect, exchange the encryption counter, send the request, read and check the reply,
 * then finish. configureTransitions attaches one handler to each of those steps, and the SlotEntry
 * is the context all of them share. onSuccess only signals completion and hands back no data.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Connection operation that sends a single command and checks its response.
 */
class BasicConnection extends ConnectionOperation<SlotEntry> {
    /**
     * Receives the bare completion signal from onSuccess; this operation reports no result value.
     */
    private final OnConnectionCompleteCallback completeCallback;

    BasicConnection(final Context context,
                    final BluetoothDevice bluetoothDevice,
                    final OnProgressCallback progressCallback,
                    final OnErrorCallback errorCallback,
                    final OnConnectionCompleteCallback completeCallback,
                    final int configSlotNumber,
                    final String sdkPassword) {
        // The context has to be built inline from the device address because the base constructor
        // takes it; a null bluetoothDevice fails here with NullPointerException.
        super(context, bluetoothDevice, progressCallback, errorCallback, new SlotEntry(bluetoothDevice.getAddress(), configSlotNumber, sdkPassword));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, SlotEntry, GattProvider> createTransitions(final SlotEntry initialContext) {
        // Each then call pairs a step with a ConnectionState; in both write-then-read blocks the
        // read step is tied to CHARACTERISTIC_WRITE and the check step to CHARACTERISTIC_READ.
        return StateMachine.builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(initialContext);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, SlotEntry, GattProvider> stateMachine,
                              final OnProgressCallback progressCallback) {
        // Every step listed in createTransitions except INIT gets a handler; the two read steps
        // use separate ReadCharacteristicStep instances.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new ConfigWriteState(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new EncryptedPinResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, SlotEntry, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
