/*
 * Writes a measurement period to a device over GATT through a state machine whose context is a
 * PeriodRequest holding the device address, period, pin and serial number. After connecting and
 * exchanging an encryption counter, it queries the software version (request, read, parse). It
 * then writes the period request, checks the reply with the pin-response handler, and finishes by
 * closing the connection. createTransitions fixes the order, configureTransitions binds handlers,
 * and onSuccess reports completion without passing data back.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectionCompleteCommand extends ConnectionOperation<PeriodRequest> {

    private final OnConnectionCompleteCallback callback;

    ConnectionCompleteCommand(
            final Context context,
            final BluetoothDevice device,
            final OnProgressCallback progressCallback,
            final OnErrorCallback errorCallback,
            final OnConnectionCompleteCallback callback,
            final int period,
            final int pin,
            final String serialNum
    ) {
        super(context,
                device,
                progressCallback,
                errorCallback,
                new PeriodRequest(device.getAddress(), period, pin, serialNum)
        );
        this.callback = callback;
    }

    @Override
    StateMachine<ConnectionState, PeriodRequest, GattProvider> createTransitions(final PeriodRequest periodRequest) {
        // Same encryption exchange as CellularStatisticsCommand, with three software-version steps
        // inserted before SEND_REQUEST; REQUEST_SW and SEND_REQUEST are both chained on
        // NEXT_STATE, so the version exchange and the period exchange share one event pattern.
        return StateMachine.<ConnectionState, PeriodRequest, GattProvider>builder(
                ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.REQUEST_SW, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.REQUEST_READ_SW, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.READ_SW, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(periodRequest);
    }

    @Override
    void configureTransitions(
            final StateMachine<ConnectionState, PeriodRequest, GattProvider> stateMachine,
            final OnProgressCallback callback) {
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(callback));
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The software-version request, read and response handlers run after the encryption check
        // and before the period write.
        stateMachine.addHandler(ConnectionStep2.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(ConnectionStep2.REQUEST_READ_SW, new ReadCharacteristicStep());
        stateMachine.addHandler(ConnectionStep2.READ_SW, new SoftwareVersionResponseHandler());
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new MeasurementPeriodWriteState(callback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
        // The reply to the period write is checked by PinCommandResponseHandler, which also gets
        // the progress callback.
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new PinCommandResponseHandler(callback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(callback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, PeriodRequest, GattProvider> stateMachine) {
        // Completion carries no payload; the PeriodRequest context is not read after the machine
        // succeeds.
        callback.onComplete();
    }
}
