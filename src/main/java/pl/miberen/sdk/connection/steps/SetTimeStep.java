/*
 * Writes a time and message-sequence frame to the primary characteristic after reporting 33%
 * progress. The frame carries the context's sequence number and its period converted to minutes.
 * It also carries an expiration time: now plus SdkConstants.expirationMillis, in whole minutes
 * since the epoch. Multi-byte fields are big-endian.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;

class SetTimeStep extends GattCharacteristicLocator<PeriodRequest> {
    private OnProgressCallback progressCallback;

    SetTimeStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, PeriodRequest, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        progressCallback.onProgress(33);
        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());

        long currentTimeMsSinceEpoch = System.currentTimeMillis();
        long expirationTimeMsSinceEpoch = currentTimeMsSinceEpoch + SdkConstants.expirationMillis;

        // Conversion truncates, so 119,999 ms counts as one minute.
        long expirationTimeMinutesSinceEpoch = TimeUnit.MILLISECONDS.toMinutes(expirationTimeMsSinceEpoch);

        int periodInMinutes = ValueConverter.toMinutes(stateMachine.getContext().getPeriodSeconds());

        int sequenceNumber = stateMachine.getContext().getSequenceNumber();

        // Example: sequence 300 gives 0x01 0x2C and a 90-minute period gives 0x00 0x5A. Only the
        // low 16 bits of each and the low 32 bits of the minute count are sent, and bytes 4 and 5
        // are always zero.
        byte[] payload = {
                (byte) 0xaa,
                0x02, //time and message sequence setting
                (byte) (sequenceNumber >> 8),
                (byte) (sequenceNumber % 256),
                (byte) 0,
                (byte) 0,
                (byte) ((periodInMinutes & 0xff00) >> 8), //period in minutes
                (byte) (periodInMinutes & 0x00ff),
                (byte) ((expirationTimeMinutesSinceEpoch & 0xff000000L) >> 24), //timestamp is in minutes
                (byte) ((expirationTimeMinutesSinceEpoch & 0x00ff0000) >> 16),
                (byte) ((expirationTimeMinutesSinceEpoch & 0x0000ff00) >> 8),
                (byte) (expirationTimeMinutesSinceEpoch & 0x000000ff),
        };

        characteristic.setValue(payload);

        context.getGatt().writeCharacteristic(characteristic);
    }
}
