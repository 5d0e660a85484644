/*
 * Connects, exchanges the encryption counter, then runs the REQUEST_SW, REQUEST_SLOTS and
 * WRITE_ARM steps. Each of these is a write, read and check triple over the ChannelConfig built
 * from the device address, slots and bytes. After that it enters a loop driven by
 * CHARACTERISTIC_CHANGED events until CLOSE_CONNECTION leads to FINISH. createTransitions lays out
 * the order of events. configureTransitions pairs each step with a handler. onSuccess passes the
 * whole context to transferCallback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class FirmwareTransferTask extends ConnectionOperation<ChannelConfig> {

    private final ResultDispatcher transferCallback;

    FirmwareTransferTask(Context context, BluetoothDevice device,
                                ResultDispatcher transferCallback, OnProgressCallback onProgressCallback,
                                OnErrorCallback onErrorCallback, int slots, String bytes) {

        super(context, device, onProgressCallback, onErrorCallback,
                new ChannelConfig(device.getAddress(), slots, bytes));
        this.transferCallback = transferCallback;
    }

    @Override
    StateMachine<ConnectionState, ChannelConfig, GattProvider> createTransitions(ChannelConfig context) {
        // Up to READ_ARM the chain is linear. ENABLE_NOTIFICATION starts on NEXT_STATE, and
        // WRITE_ARM is entered on DESCRIPTOR_WRITE rather than on a characteristic event, so it
        // follows a descriptor write. The three chains given to build then shape the tail. The
        // first goes to START_TRANSFER on a characteristic write and then to TRANSFERRING on a
        // change. The second, from TRANSFERRING, merges three paths: another TRANSFERRING on a
        // change, a CONTINUE_TRANSFER write that leads back to TRANSFERRING, and FINISH on
        // CLOSE_CONNECTION. The third goes straight to FINISH on CLOSE_CONNECTION.
        return StateMachine.<ConnectionState, ChannelConfig, GattProvider>builder(ConnectionState2.INIT)
                .then(ConnectionState2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionState2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionState2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.REQUEST_SW, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.REQUEST_READ_SW, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.READ_SW, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.REQUEST_SLOTS, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.REQUEST_READ_SLOTS, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.READ_SLOTS, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.ENABLE_NOTIFICATION, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.WRITE_ARM, ConnectionState.DESCRIPTOR_WRITE)
                .then(ConnectionState2.REQUEST_READ_ARM, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.READ_ARM, ConnectionState.CHARACTERISTIC_READ)
                .build(StateMachine.initialTransition(ConnectionState2.START_TRANSFER, ConnectionState.CHARACTERISTIC_WRITE)
                                .then(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_CHANGED),
                        StateMachine.initialTransition(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_CHANGED)
                                .merge(StateMachine.startWith(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_CHANGED),
                                        StateMachine.initialTransition(ConnectionState2.CONTINUE_TRANSFER, ConnectionState.CHARACTERISTIC_WRITE)
                                                .then(ConnectionState2.TRANSFERRING, ConnectionState.CHARACTERISTIC_CHANGED),
                                        StateMachine.initialTransition(ConnectionState2.FINISH, ConnectionState.CLOSE_CONNECTION).build()),
                        StateMachine.initialTransition(ConnectionState2.FINISH, ConnectionState.CLOSE_CONNECTION).build())
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine,
                              OnProgressCallback progressCallback) {
        // Each read step gets a fresh ReadCharacteristicStep instance. Only the connect,
        // TRANSFERRING and FINISH handlers receive progressCallback, so progress during this task
        // comes only from those steps.
        stateMachine.addHandler(ConnectionState2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        stateMachine.addHandler(ConnectionState2.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_READ_SW, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.READ_SW, new SoftwareVersionResponseHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_SLOTS, new ConfigRequestHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_READ_SLOTS, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.READ_SLOTS, new ReadResponseStep());
        stateMachine.addHandler(ConnectionState2.ENABLE_NOTIFICATION, new EnableNotificationsStep());
        stateMachine.addHandler(ConnectionState2.WRITE_ARM, new SlotInfoCommand());
        stateMachine.addHandler(ConnectionState2.REQUEST_READ_ARM, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionState2.READ_ARM, new ReadResponseState());
        stateMachine.addHandler(ConnectionState2.TRANSFERRING, new ResponseStep(progressCallback));
        stateMachine.addHandler(ConnectionState2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine) {
        // The dispatcher gets the context as the handlers left it, not a copy built here.
        transferCallback.dispatch(stateMachine.getContext());
    }
}
