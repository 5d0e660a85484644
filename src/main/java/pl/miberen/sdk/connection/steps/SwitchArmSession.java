/*
 * Runs a BLE session as a state machine on a ChannelConfig built from the device address and a
 * seed. Handlers are bound per state in configureTransitions, and createTransitions chains the
 * states by event. The path goes through connecting, a request and read pair, two NEXT_STATE
 * steps, a write and read after DESCRIPTOR_WRITE, and then a transfer loop driven by
 * CHARACTERISTIC_CHANGED notifications. On success the context goes to the ResultDispatcher.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

import static pl.miberen.sdk.statemachine.StateMachine.initialTransition;
import static pl.miberen.sdk.connection.steps.ConnectionState.*;
import static pl.miberen.sdk.connection.steps.ConnectionState2.*;

/**
 * Bluetooth Low Energy connection for sending commands.
 */
class SwitchArmSession extends ConnectionOperation<ChannelConfig> {
    /**
     * Receives the context in onSuccess. No completion callback is kept in this session.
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
        machine.addHandler(REQUEST_SW, new WriteStatusRequestStep());
        machine.addHandler(REQUEST_READ_SW, new ReadCharacteristicStep());
        machine.addHandler(READ_SW, new SoftwareVersionHandler());
        machine.addHandler(ASSIGN_SLOTS, new MeasurementTypeStep());
        machine.addHandler(ENABLE_NOTIFICATION, new EnableNotificationsStep());
        machine.addHandler(WRITE_ARM, new WriteArmCommandStep());
        machine.addHandler(REQUEST_READ_ARM, new ReadCharacteristicStep());
        machine.addHandler(READ_ARM, new DeviceInfoReadHandler());
        // Besides the connect and finish handlers, this is the only one given the progress
        // callback.
        machine.addHandler(TRANSFERRING, new ReadStatusStep(onProgressCallback));
        machine.addHandler(FINISH, new FinishStep(onProgressCallback));
    }

    /**
     * After READ_ARM, the machine either goes to START_TRANSFER on CHARACTERISTIC_WRITE and then
     * TRANSFERRING on CHARACTERISTIC_CHANGED, or goes straight to TRANSFERRING on
     * CHARACTERISTIC_CHANGED. From TRANSFERRING, each further CHARACTERISTIC_CHANGED stays there,
     * a CHARACTERISTIC_WRITE passes through CONTINUE_TRANSFER back to TRANSFERRING, and
     * CLOSE_CONNECTION leads to FINISH.
     */
    @Override
    StateMachine<ConnectionState, ChannelConfig, GattProvider> createTransitions(
            ChannelConfig sendChannelConfig) {
        return StateMachine.builder(INIT)
                .then(CONNECT, CONNECTED)
                .then(REQUEST_SW, DISCOVERED)
                .then(REQUEST_READ_SW, CHARACTERISTIC_WRITE)
                .then(READ_SW, CHARACTERISTIC_READ)
                .then(ASSIGN_SLOTS, NEXT_STATE)
                .then(ENABLE_NOTIFICATION, NEXT_STATE)
                .then(WRITE_ARM, DESCRIPTOR_WRITE)
                .then(REQUEST_READ_ARM, CHARACTERISTIC_WRITE)
                .then(READ_ARM, CHARACTERISTIC_READ)
                .build(
                        initialTransition(START_TRANSFER, CHARACTERISTIC_WRITE)
                                .then(TRANSFERRING, CHARACTERISTIC_CHANGED),
                        initialTransition(TRANSFERRING, CHARACTERISTIC_CHANGED).merge(
                                StateMachine.startWith(TRANSFERRING, CHARACTERISTIC_CHANGED),
                                initialTransition(CONTINUE_TRANSFER, CHARACTERISTIC_WRITE)
                                        .then(TRANSFERRING, CHARACTERISTIC_CHANGED),
                                initialTransition(FINISH, CLOSE_CONNECTION).build()))
                .apply(sendChannelConfig);
    }

    /**
     * Hands the context to the listener, so results leave through ResultDispatcher rather than
     * through a completion callback.
     */
    @Override
    void onSuccess(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine) {
        listener.dispatch(stateMachine.getContext());
    }
}
