/*
 * Reads time settings from a device reply into the TimeSetPayload context, then ends the exchange.
 * handle reports 66 percent progress and finds the characteristic with getPrimaryCharacteristic on
 * the gatt rather than through a GattContext. It passes the value to parseTimeInformation, which
 * checks the status, header, optional decryption, CRC and ack byte before decoding. The result is
 * stored before CLOSE_CONNECTION fires, and a rejected reply throws before either happens.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.TimeInformation;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class TimeInfoReadState extends GattCharacteristicLocator<TimeSetPayload> {
    private OnProgressCallback progressCallback;

    TimeInfoReadState(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TimeSetPayload, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        BluetoothGatt gatt = gattProvider.getGatt();
        BluetoothGattCharacteristic primaryCharacteristic = getPrimaryCharacteristic(gatt);
        TimeSetPayload context = stateMachine.getContext();
        TimeInformation timeInformation = parseTimeInformation(context, primaryCharacteristic.getValue());
        stateMachine.getContext().setTimeInformation(timeInformation);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private TimeInformation parseTimeInformation(TimeSetPayload payload, byte[] response) {
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        // 0x24 in byte 1 marks a time-info reply; the status in response[2] has already been
        // checked on the raw bytes.
        if (response[1] == 0x24) {
            // encrypted replies start with 0x66 and are decrypted before the CRC check
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, payload.getEncryptionCounter(), payload.getEncryptionKey());
            }

            final boolean isCrcOk = Crc16.verifyCrc(payload.getDeviceAddress(), response);
            if (!isCrcOk) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            // response[0] is read after decryption and must equal 0x66 with encryption enabled or
            // 0x55 without it.
            int expectedAck = payload.isEncryptionEnabled() ? 0x66 : 0x55;
            if (responseStatus == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedAck) {
                ByteBuffer wrap = ValueConverter.wrapBuffer(response, ByteOrder.BIG_ENDIAN);
                // Both fields are signed 32-bit ints read at absolute offsets in the buffer's
                // big-endian order. Bytes 3 to 6 hold the time offset, and bytes 7 to 10 hold the
                // local time in seconds.
                int timeOffset = wrap.getInt(3);
                int localTime = wrap.getInt(7);
                return new TimeInformation(toDate(localTime), timeOffset);
            }

            if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

    private Date toDate(int timeSec) {
        // Seconds become milliseconds since the epoch, so 86400 gives a Date one day after it, and
        // a negative int gives a date before it.
        return new Date(TimeUnit.SECONDS.toMillis(timeSec));
    }
}
