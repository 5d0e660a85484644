/*
 * Parses the device's reply to command 0x21 as a 32-bit integer, stores it as the first value of
 * the IntArgRequest context, and fires CLOSE_CONNECTION. Unlike the handlers that take the
 * characteristic from a GattContext event, it reads the primary characteristic from the GATT.
 * Replies headed 0x66 pass through the cipher with the context's counter and key. The CRC is then
 * checked against the device address. Finally the status byte decides between returning the value,
 * InvalidPinException and InvalidResponseException.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteOrder;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ReadIntegerResponseStep extends GattCharacteristicLocator<IntArgRequest> {

    private OnProgressCallback progressCallback;

    ReadIntegerResponseStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IntArgRequest, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        // Reported before parsing, so progress reaches 66 percent even when the reply is then
        // rejected.
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        stateMachine.getContext().setFirstValue(parseResponseValue(stateMachine.getContext(), characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    private Integer parseResponseValue(IntArgRequest context, byte[] bytes) {
        ResponseStatus status = ResponseStatusParser.parseStatus(bytes[2]);
        ResponseStatusParser.checkStatus(status);
        if (bytes[1] == 0x21) {
            if (bytes[0] == 0x66) {
                // Only a 0x66 header triggers the cipher, and the CRC below is verified on its
                // output rather than on the raw reply.
                bytes = AesBlockCipher.encryptType3String(bytes, context.getEncryptionCounter(), context.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(context.getDeviceAddress(), bytes)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
            }
            // encrypted responses start with 0x66, plain ones with 0x55
            int expectedHeader = context.isEncryptionEnabled() ? 0x66 : 0x55;
            // The header must agree with the encryption setting: with encryption off, a 0x66 reply
            // is rejected even when the status is OK.
            if (status == ResponseStatus.OK && bytes[0] == expectedHeader) {
                // Bytes 3..6 are read big-endian: 00 00 00 2A yields 42.
                return ValueConverter.wrapBuffer(bytes, ByteOrder.BIG_ENDIAN).getInt(3);
            }
            if (status == ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        // Reached for a wrong command byte, a header that does not match the encryption setting,
        // or any other status that checkStatus let through.
        throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }
}
