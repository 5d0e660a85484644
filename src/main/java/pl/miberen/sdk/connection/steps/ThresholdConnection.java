/*
 * Runs a GATT session that writes a map of thresholds for one channel to a device. After
 * connecting and exchanging the encryption counter, it reads the software version and then the
 * current channel settings. Only then does it send the threshold command and check the
 * acknowledgement. Every handler shares the ScanResultWithThresholds context, built from address,
 * thresholds, channel and PIN, so the ChannelSettings stored by ReadResponseStep stay available to
 * the later write.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Map;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.threshold.Threshold;

class ThresholdConnection extends ConnectionOperation<ScanResultWithThresholds> {

    private final OnConnectionCompleteCallback completeCallback;

    ThresholdConnection(final Context context, final BluetoothDevice device, final OnProgressCallback progressCallback, final OnErrorCallback errorCallback, final OnConnectionCompleteCallback completeCallback, final Map<Integer, Threshold> thresholds, final int channel, final String pin) {
        super(context, device, progressCallback, errorCallback, new ScanResultWithThresholds(device.getAddress(), thresholds, channel, pin));
        this.completeCallback = completeCallback;
    }

    @Override
    StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> createTransitions(final ScanResultWithThresholds context) {
        // Uses the ConnectionState2 step set instead of ConnectionStep2. Three write-read-check
        // rounds follow the counter check, each entered on NEXT_STATE and advanced by
        // CHARACTERISTIC_WRITE and then CHARACTERISTIC_READ.
        return StateMachine.<ConnectionState, ScanResultWithThresholds, GattProvider>builder(ConnectionState2.INIT)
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
                .then(ConnectionState2.SEND_REQUEST, ConnectionState.NEXT_STATE)
                .then(ConnectionState2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
                .then(ConnectionState2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
                .then(ConnectionState2.FINISH, ConnectionState.CLOSE_CONNECTION)
                .apply(context);
    }

    @Override
    void configureTransitions(final StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> stateMachine, final OnProgressCallback progressCallback) {
        stateMachine.addHandler(ConnectionState2.CONNECT, new ConnectStateHandler(progressCallback));
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionState2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
        // The software-version round runs before the slot read, whose check in ReadResponseStep
        // depends on the context's isModernFirmware flag.
        stateMachine.addHandler(ConnectionState2.REQUEST_SW, new SoftwareVersionRequestHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_READ_SW, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionState2.READ_SW, new SoftwareVersionResponseHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_SLOTS, new ConfigRequestHandler());
        stateMachine.addHandler(ConnectionState2.REQUEST_READ_SLOTS, new ReadCharacteristicStep<>());
        // ReadResponseStep parses the current channel settings into the context and fires
        // NEXT_STATE, which starts SEND_REQUEST.
        stateMachine.addHandler(ConnectionState2.READ_SLOTS, new ReadResponseStep<ScanResultWithThresholds>());
        stateMachine.addHandler(ConnectionState2.SEND_REQUEST, new SetThresholdsCommand(progressCallback));
        stateMachine.addHandler(ConnectionState2.READ_RESPONSE, new ReadCharacteristicStep<>());
        stateMachine.addHandler(ConnectionState2.CHECK_RESPONSE, new ThresholdAckHandler(progressCallback));
        stateMachine.addHandler(ConnectionState2.FINISH, new FinishStep(progressCallback));
    }

    @Override
    void onSuccess(final StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> stateMachine) {
        // Completion carries no data.
        completeCallback.onComplete();
    }
}
