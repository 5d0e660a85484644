/*
 * Validates a statistics reply and stores it. After progress 66 it reads the characteristic value
 * and checks status, command code 0x22, optional decryption and CRC. It then parses the frame into
 * a Statistics object set on the StatisticsResult and sends CLOSE_CONNECTION. If any check throws,
 * setStatistics is never called and no event is sent from here.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.Statistics;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class StatisticsResponseHandler extends GattCharacteristicLocator<StatisticsResult> {

    private OnProgressCallback callback;

    StatisticsResponseHandler(final OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, StatisticsResult, GattProvider> stateMachine, final ConnectionState eventData, final GattProvider contextProvider) {
        this.callback.onProgress(66);
        final GattContext gattContext = (GattContext) contextProvider;
        final BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
        final StatisticsResult pinContext = stateMachine.getContext();
        pinContext.setStatistics(checkResponse(pinContext, characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, contextProvider);
    }

    private Statistics checkResponse(final StatisticsResult result, byte[] response) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        if (response[1] == 0x22) {
            // A leading 0x66 marks an encrypted frame, transformed with the result's counter and
            // key; the CRC is then checked over the device address.
            if (response[0] == (byte) 0x66) {
                response = AesBlockCipher.encryptType3String(
                    response, result.getEncryptionCounter(), result.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(result.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // Parsing happens only for status OK with the type byte matching the encryption
            // setting (0x55 off, 0x66 on); INVALID_PASSWORD maps to InvalidPinException and
            // anything else to InvalidResponseException.
            final byte expectedASCIIttype = !result.isEncryptionEnabled() ? (byte) 0x55 : 0x66;
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedASCIIttype) {
                return parseStatistics(response);
            }
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

    private Statistics parseStatistics(final byte[] response) {
        final ByteBuffer buffer = ValueConverter.wrapBuffer(response, ByteOrder.BIG_ENDIAN);
        ((Buffer) buffer).position(3);
        // The first and thirteenth ints become dates, the second to fourth become scaled doubles,
        // the eight between stay raw, and the final byte becomes a registration status.
        return new Statistics(
                ValueConverter.toDate(buffer.getInt()),
                ValueConverter.toScaledDouble(buffer.getInt()),
                ValueConverter.toScaledDouble(buffer.getInt()),
                ValueConverter.toScaledDouble(buffer.getInt()),
                buffer.getInt(),
                buffer.getInt(),
                buffer.getInt(),
                buffer.getInt(),
                buffer.getInt(),
                buffer.getInt(),
                buffer.getInt(),
                buffer.getInt(),
                ValueConverter.toDate(buffer.getInt()),
                ValueConverter.toRegistrationStatus(buffer.get())
        );
    }
}
