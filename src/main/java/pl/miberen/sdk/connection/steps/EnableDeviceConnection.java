/*
 * Runs a Bluetooth exchange that switches a device on through a two-round GATT conversation. The
 * constructor builds a SwitchCommand in ENABLE mode and hands it to ConnectionOperation.
 * createTransitions chains the steps, each entered on a connection event, and configureTransitions
 * attaches one handler per step. After connecting, a control request is written, read back and
 * checked; a key request then goes through the same write-read-check cycle, and FINISH runs on
 * CLOSE_CONNECTION. onSuccess signals the caller with no result value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class EnableDeviceConnection extends ConnectionOperation<SwitchCommand> {
    private final OnConnectionCompleteCallback completeCallback;

    EnableDeviceConnection(Context context,
                                  BluetoothDevice bluetoothDevice,
                                  OnProgressCallback progressCallback,
                                  OnErrorCallback errorCallback,
                                  OnConnectionCompleteCallback completeCallback,
                                  String serialNumber,
                                  int key) {
        // The request context is a SwitchCommand in ENABLE mode built from the device address, key
        // and serial number. ConnectionOperation receives it together with both callbacks.
        super(context, bluetoothDevice, progressCallback, errorCallback, new SwitchCommand(bluetoothDevice.getAddress(), SwitchCommand.SwitchMode.ENABLE, key, serialNumber));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, SwitchCommand, GattProvider> createTransitions(SwitchCommand context) {
        // Each then names a step and the ConnectionState event that leads into it. NEXT_STATE
        // joins the control round to the key round, and the CHARACTERISTIC_WRITE and
        // CHARACTERISTIC_READ events appear once in each round.
        return StateMachine
                .builder(ControlKeyStep.INIT)
                .then(ControlKeyStep.CONNECT, ConnectionState.CONNECTED)
                .then(ControlKeyStep.SEND_CONTROL_REQUEST, ConnectionState.DISCOVERED)
                .then(ControlKeyStep.READ_CONTROL_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ControlKeyStep.CHECK_CONTROL_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ControlKeyStep.SEND_KEY_REQUEST, ConnectionState.NEXT_STATE)
                .then(ControlKeyStep.READ_KEY_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ControlKeyStep.CHECK_KEY_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ControlKeyStep.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine, OnProgressCallback progressCallback) {
        // One handler for each step declared in createTransitions. Both read steps share a plain
        // ReadCharacteristicStep, while the two check steps use different handlers.
        stateMachine.addHandler(ControlKeyStep.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ControlKeyStep.SEND_CONTROL_REQUEST, new SetEnableStep(progressCallback));
        stateMachine.addHandler(ControlKeyStep.READ_CONTROL_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ControlKeyStep.CHECK_CONTROL_RESPONSE, new ReadStatusStep2(progressCallback));
        // ServerConfigRequestHandler sends the key request only after the control check has raised
        // NEXT_STATE.
        stateMachine.addHandler(ControlKeyStep.SEND_KEY_REQUEST, new ServerConfigRequestHandler(progressCallback));
        stateMachine.addHandler(ControlKeyStep.READ_KEY_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ControlKeyStep.CHECK_KEY_RESPONSE, new SimpleResponseHandler2(progressCallback));
        stateMachine.addHandler(ControlKeyStep.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine) {
        // Only completion is signalled; nothing from the SwitchCommand context is passed to the
        // caller.
        completeCallback.onComplete();
    }
}
