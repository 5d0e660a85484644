/*
 * Builds and writes the 12-byte set-period frame (command 0x02) from a PeriodRequest. It rejects
 * an oversize period, encodes the period and the current time, and appends a CRC keyed by the
 * device address. When the session is encrypted it then encrypts the frame and advances the
 * request's counter by one, so the next encrypted frame uses the next counter value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.exceptions.InvalidInputException;

/**
 * Writes command 0x02 carrying a measurement period together with the current time.
 *
 * <p>Frame before the CRC is appended:
 * <pre>
 * offset 0   : header byte 0xBB (encrypted) or 0xAA (unencrypted)
 * offset 1   : command 0x02
 * offset 2-3 : sequence number (MSB, LSB)
 * offset 4   : 0x00
 * offset 5   : 0x00
 * offset 6-7 : encoded period (MSB, LSB)
 * offset 8-11: current time, big-endian
 * </pre>
 *
 * <p>From firmware 4.55 the time is sent in seconds; older firmware gets minutes of
 * {@code currentTime + SdkConstants.expirationMillis}.
 */
class MeasurementPeriodWriteState extends GattCharacteristicLocator<PeriodRequest> {

    /**
     * Upper bound for periodSeconds; handle rejects anything larger before building or writing a
     * frame.
     */
    private static final int MAX_PERIOD_IN_SECONDS = 1966020;

    private OnProgressCallback callback;

    MeasurementPeriodWriteState(OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, PeriodRequest, GattProvider> stateMachine, ConnectionState state, GattProvider context) {
        callback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        PeriodRequest periodRequest = stateMachine.getContext();
        // Only the upper bound is checked here; zero or negative periods go on to encodeSignedInt.
        if (periodRequest.getPeriodSeconds() > MAX_PERIOD_IN_SECONDS) {
            throw new InvalidInputException(String.format("Period provided is greater than MAX_PERIOD_IN_SECONDS (%d seconds)", MAX_PERIOD_IN_SECONDS));
        }
        int p = 0;
        int sequenceNumber = periodRequest.getSequenceNumber();
        // Only the low 16 bits of the encoded period are sent, at offsets 6-7.
        int period = ValueConverter.encodeSignedInt(periodRequest.getPeriodSeconds());
        long currentMillisTime;
        // The firmware version chooses the unit. From 4.55 the time is plain seconds since the
        // epoch; before that it is minutes of the clock plus expirationMillis. currentMillisTime
        // holds whichever value is chosen here.
        if (periodRequest.getVersion()
                .isAtLeast(new SoftwareVersion(4, 55))) {
            currentMillisTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        } else {
            currentMillisTime = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() + SdkConstants.expirationMillis);
        }
        byte[] message = new byte[12];
        message[p++] = periodRequest.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;
        message[p++] = (byte) 0x02;
        message[p++] = (byte) (sequenceNumber >> 8);
        // Example: sequence 300 gives 0x01 then 0x2C, since 300 = 256 + 44.
        message[p++] = (byte) (sequenceNumber % 256);
        message[p++] = (byte) 0x00;
        message[p++] = (byte) 0x00;
        message[p++] = (byte) ((period & 0xFF00) >> 8);
        message[p++] = (byte) (period & 0x00FF);
        // Only the low 32 bits are sent, most significant byte first; for example 0x12345678 goes
        // out as 12 34 56 78.
        message[p++] = (byte) ((currentMillisTime & 0xFF000000) >> 24);
        message[p++] = (byte) ((currentMillisTime & 0x00FF0000) >> 16);
        message[p++] = (byte) ((currentMillisTime & 0x0000FF00) >> 8);
        message[p] = (byte) (currentMillisTime & 0x000000FF);
        // The CRC is appended to the plain frame and the whole result is then encrypted, so the
        // CRC covers the unencrypted bytes.
        byte[] messageWithChecksum = Crc16.appendCrc(periodRequest.getDeviceAddress(), message);
        if (periodRequest.isEncryptionEnabled()) {
            messageWithChecksum = AesBlockCipher.encryptType2Bytes(messageWithChecksum, periodRequest.getEncryptionCounter(), periodRequest.getEncryptionKeyBytes());
            // The counter moves on by one only after it has been used for this frame.
            periodRequest.incrementEncryptionCounter();
        }
        characteristic.setValue(messageWithChecksum);
        context.getGatt()
                .writeCharacteristic(characteristic);
    }
}
