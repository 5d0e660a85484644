package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

import static pl.miberen.sdk.statemachine.StateMachine.initialTransition;
import static pl.miberen.sdk.connection.steps.ConnectionState.*;
import static pl.miberen.sdk.connection.steps.SwitchArmStep.*;

/**
 * Bluetooth Low Energy connection for sending commands.
 */
class SwitchArmSession extends ConnectionOperation<ChannelConfig> {
    /**
     * Receives the final context in onSuccess; must not be null.
     */
    private final ResultDispatcher listener;

    SwitchArmSession(Context context,
                     BluetoothDevice device,
                     ResultDispatcher listener,
                     OnProgressCallback onProgressCallback,
                     OnErrorCallback onErrorCallback,
                     int seed) {
        super(context,
                device,
                onProgressCallback,
                onErrorCallback,
                new ChannelConfig(device.getAddress(), seed));
        this.listener = listener;
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, ChannelConfig, GattProvider> machine,
                              OnProgressCallback onProgressCallback) {
        machine.addHandler(CONNECT, new ConnectStateHandler(onProgressCallback));
        machine.addHandler(REQUEST_SW, new SoftwareVersionRequestStep());
        machine.addHandler(REQUEST_READ_SW, new ReadCharacteristicStep());
        machine.addHandler(READ_SW, new SoftwareVersionHandler());
        machine.addHandler(ASSIGN_SLOTS, new MeasurementTypeStep());
        machine.addHandler(ENABLE_NOTIFICATION, new EnableNotificationsStep());
        machine.addHandler(WRITE_ARM, new WriteArmCommandStep());
        machine.addHandler(REQUEST_READ_ARM, new ReadCharacteristicStep());
        machine.addHandler(READ_ARM, new DeviceInfoReadHandler());
        machine.addHandler(TRANSFERRING, new ReadStatusStep(onProgressCallback));
        machine.addHandler(FINISH, new FinishStep(onProgressCallback));
    }

    /**
     * ENABLE_NOTIFICATION runs on NEXT_STATE, and WRITE_ARM waits for DESCRIPTOR_WRITE. That way
     * the arm command is written only after the notification descriptor write completes, so the
     * following CHARACTERISTIC_CHANGED events are received. In the transfer loop, every further
     * CHARACTERISTIC_CHANGED stays in TRANSFERRING, while a write goes through CONTINUE_TRANSFER
     * and back. CLOSE_CONNECTION from TRANSFERRING is the only way to FINISH.
     */
    @Override
    StateMachine<ConnectionState, ChannelConfig, GattProvider> buildStateMachine(
            ChannelConfig sendChannelConfig) {
        return StateMachine.builder(INIT)
                .startWith(CONNECT, CONNECTED)
                .startWith(REQUEST_SW, DISCOVERED)
                .startWith(REQUEST_READ_SW, CHARACTERISTIC_WRITE)
                .startWith(READ_SW, CHARACTERISTIC_READ)
                .startWith(ASSIGN_SLOTS, NEXT_STATE)
                .startWith(ENABLE_NOTIFICATION, NEXT_STATE)
                .startWith(WRITE_ARM, DESCRIPTOR_WRITE)
                .startWith(REQUEST_READ_ARM, CHARACTERISTIC_WRITE)
                .startWith(READ_ARM, CHARACTERISTIC_READ)
                .addTransitions(
                        initialTransition(START_TRANSFER, CHARACTERISTIC_WRITE)
                                .startWith(TRANSFERRING, CHARACTERISTIC_CHANGED),
                        initialTransition(TRANSFERRING, CHARACTERISTIC_CHANGED).addTransitions(
                                StateMachine.startWith(TRANSFERRING, CHARACTERISTIC_CHANGED),
                                initialTransition(CONTINUE_TRANSFER, CHARACTERISTIC_WRITE)
                                        .startWith(TRANSFERRING, CHARACTERISTIC_CHANGED),
                                initialTransition(FINISH, CLOSE_CONNECTION).start()))
                .withContext(sendChannelConfig);
    }

    /**
     * Results gathered in the context during the transfer are passed on as a whole.
     */
    @Override
    void onSuccess(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine) {
        listener.dispatch(stateMachine.getContext());
    }
}
