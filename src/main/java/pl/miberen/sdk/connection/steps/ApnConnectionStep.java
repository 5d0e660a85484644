/*
 * Runs the APN write as a connection operation by packing the device address, APN configuration,
 * counter and password into an ApnConfigurationRequest and building a state machine over it. The
 * machine goes through connect, the encryption-counter exchange, send request, read response,
 * check response and finish, with one handler bound to each step. The handlers share the request
 * as the machine's context and pass control on by raising ConnectionState events. onSuccess then
 * calls the stored completion callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration;

/**
 * Connection operation that writes the APN configuration to the device.
 */
class ApnConnectionStep extends ConnectionOperation<ApnConfigurationRequest> {

    private final OnConnectionCompleteCallback completeCallback;

    ApnConnectionStep(Context context,
                      BluetoothDevice bluetoothDevice,
                      OnProgressCallback progressCallback,
                      OnErrorCallback errorCallback,
                      OnConnectionCompleteCallback completeCallback,
                      ApnConfiguration apnConfiguration,
                      int counter,
                      String password) {
        // The request object is created once and handed to the superclass, so every handler bound
        // below works on this same instance, and the address comes from the Bluetooth device
        // itself.
        super(context, bluetoothDevice, progressCallback, errorCallback, new ApnConfigurationRequest(bluetoothDevice.getAddress(), apnConfiguration, counter, password));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> createTransitions(ApnConfigurationRequest context) {
        // Each then pairs a step with the event that moves the machine into it, so the order here
        // is the order of the exchange. For example, a NEXT_STATE event during
        // ENCRYPTION_CTR_CHECK_RESPONSE moves it to SEND_REQUEST, and a CHARACTERISTIC_WRITE event
        // after the request moves it to READ_RESPONSE.
        return StateMachine.<ConnectionState, ApnConfigurationRequest, GattProvider>builder(ConnectionStep2.INIT)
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
    void configureTransitions(StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> transitions, OnProgressCallback callback) {
        // READ_RESPONSE and ENCRYPTION_CTR_READ_RESPONSE each get their own ReadCharacteristicStep
        // instance, and the same progress callback goes to the connect, writer, response and
        // finish handlers.
        transitions.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(callback));
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        transitions.addHandler(ConnectionStep2.SEND_REQUEST, new ApnConfigWriter(callback));
        transitions.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        transitions.addHandler(ConnectionStep2.CHECK_RESPONSE, new ApnResponseStep(callback));
        transitions.addHandler(ConnectionStep2.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> machine) {
        // Reports completion with no result data; errors travel through the error callback given
        // to the superclass.
        completeCallback.onComplete();
    }

}
