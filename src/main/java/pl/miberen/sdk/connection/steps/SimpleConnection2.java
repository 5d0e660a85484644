/*
 * Runs a short GATT session that sends the two integers held in an IntRangeRecord and reports
 * completion. Unlike the other operations here, it takes no PIN and has no encryption-counter
 * exchange. After CONNECT, the DISCOVERED event leads straight to the request write, and then the
 * reply is read, checked and the connection closed.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class SimpleConnection2 extends ConnectionOperation<IntRangeRecord> {

    private final OnConnectionCompleteCallback completeCallback;

    SimpleConnection2(final Context context, final BluetoothDevice device,
                      final OnProgressCallback progressCallback, final OnErrorCallback errorCallback,
                      final OnConnectionCompleteCallback completeCallback, final int epoch2, final int epoch1) {
        super(context, device, progressCallback, errorCallback,
                new IntRangeRecord(device.getAddress(), epoch2, epoch1));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, IntRangeRecord, GattProvider> createTransitions(
            final IntRangeRecord context) {
        // DISCOVERED enters SEND_REQUEST directly, so no counter exchange precedes the request.
        return StateMachine.<ConnectionState, IntRangeRecord, GattProvider>builder(ConnectionStep2.INIT)
                .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
                .then(ConnectionStep2.SEND_REQUEST, ConnectionState.DISCOVERED)
                .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, IntRangeRecord, GattProvider> stateMachine,
                              final OnProgressCallback progressCallback) {
        // Five handlers cover the five steps after INIT; TimeSetWriter and ResponseValidator are
        // the ones specific to this operation.
        stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new TimeSetWriter(progressCallback));
        stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new ResponseValidator(progressCallback));
        stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, IntRangeRecord, GattProvider> stateMachine) {
        // Completion carries no data.
        completeCallback.onComplete();
    }
}
