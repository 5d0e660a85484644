/*
 * Sends a config-id request to a device, checks the reply and calls the completion callback. The
 * chain has no encryption-counter handshake: after connecting, ConfigIdCommand runs once services
 * are discovered. ReadCharacteristicStep then fetches the reply after the write,
 * ManufacturerKeyResponseHandler checks it after the read, and the connection closes.
 * IndexedCommand holds the device address and the config id.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class SimpleRequestOperation extends ConnectionOperation<IndexedCommand> {

    private final OnConnectionCompleteCallback completeCallback;

    SimpleRequestOperation(
            Context context,
            BluetoothDevice device,
            OnProgressCallback progressCallback,
            OnErrorCallback errorCallback,
            OnConnectionCompleteCallback completeCallback,
            int configId
    ) {
        // The config id lives in the context; the completion callback is held here and assigned
        // after super returns.
        super(context, device, progressCallback, errorCallback, new IndexedCommand(device.getAddress(), configId));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, IndexedCommand, GattProvider> createTransitions(IndexedCommand command) {
        return StateMachine.<ConnectionState, IndexedCommand, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(command);
    }

    @Override
    void configureTransitions(
            StateMachine<ConnectionState, IndexedCommand, GattProvider> stateMachine,
            OnProgressCallback progressCallback
    ) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        // Request and check handlers get the progress callback; the read step gets none.
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new ConfigIdCommand(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ManufacturerKeyResponseHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, IndexedCommand, GattProvider> stateMachine) {
        // Only completion is reported; nothing from the IndexedCommand is passed on.
        completeCallback.onComplete();
    }
}
