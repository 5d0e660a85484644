/*
 * Reads the device's reply to the interval command, validates it, and stores the 32-bit value it
 * carries as the context's first value before raising CLOSE_CONNECTION. The reply is read directly
 * from the primary characteristic, not from the GattContext's stored characteristic. Validation
 * goes in this order: status byte, opcode, decoding of replies that start with 0x66, CRC, then a
 * mode check.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteOrder;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class MeasurementIntervalResponseHandler extends GattCharacteristicLocator<ChannelContext> {

    private OnProgressCallback progressCallback;

    MeasurementIntervalResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ChannelContext, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        byte[] response = characteristic.getValue();
        ChannelContext context = stateMachine.getContext();
        // setFirst runs only when parsing returns normally. Any exception leaves the previous
        // value in place and skips CLOSE_CONNECTION.
        stateMachine.getContext().setFirst(parseIntervalResponse(context, response));

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private Integer parseIntervalResponse(final ChannelContext context, byte[] response) {
        ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        if (response[1] == (byte) 0x30) {
            if (response[0] == (byte) 0x66) {
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(),
                        context.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // A good reply must carry status OK and the first byte expected for the context's
            // mode: 0x66 when encrypted, 0x55 when plain.
            if (status == ResponseStatus.OK &&
                    response[0] == (context.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55)) {
                // The value is read as four big-endian bytes starting at index 3, so bytes 00 00
                // 01 2C there give 300. The reply therefore needs at least seven bytes.
                return ValueConverter.wrapBuffer(response, ByteOrder.BIG_ENDIAN).getInt(3);
            }
            if (status == ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
