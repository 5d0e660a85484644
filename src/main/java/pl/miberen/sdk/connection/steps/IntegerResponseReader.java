/*
 * Reads the reply to an integer query from the primary characteristic, stores its 32-bit value as
 * the request's index and closes the connection. A reply whose first byte is 102 is passed through
 * the cipher with the context's counter and key before its CRC is checked.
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
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class IntegerResponseReader extends GattCharacteristicLocator<IndexedRequest> {

    private OnProgressCallback progressCallback;

    /**
     * @param progressCallback implementation of {@link OnProgressCallback}
     */
    IntegerResponseReader(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine, final ConnectionState state, final GattProvider stateControl) {
        // Progress is reported before parsing, so it is sent even when the reply then throws.
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic responseCharacteristic = getPrimaryCharacteristic(stateControl.getGatt());
        stateMachine.getContext().setIndex(parseResponseValue(stateMachine.getContext(), responseCharacteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, stateControl);
    }

    /**
     * Only command byte 40 is accepted; any other value throws InvalidResponseException once the
     * status checks have passed.
     */
    private Integer parseResponseValue(final IndexedRequest context, final byte[] value) {
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(value[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        byte[] validResponse = value;
        if (validResponse[1] == 40) {
            if (validResponse[0] == 102) {
                validResponse = AesBlockCipher.encryptType3String(validResponse, context.getEncryptionCounter(), context.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(context.getDeviceAddress(), validResponse)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(validResponse));
            }
            // The first byte must match the encryption mode, 102 when it is enabled and 85 when
            // not, so an OK reply of the wrong kind is rejected.
            int expectedValue = context.isEncryptionEnabled() ? 102 : 85;
            if (responseStatus == ResponseStatusParser.ResponseStatus.OK && validResponse[0] == expectedValue) {
                // An absolute big-endian read of bytes 3 to 6, so 00 00 01 2C there gives 300.
                return ValueConverter.wrapBuffer(validResponse, ByteOrder.BIG_ENDIAN).getInt(3);
            }
            if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(validResponse));
    }
}
