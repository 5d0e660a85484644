/*
 * Checks the reply held in the current characteristic and raises CLOSE_CONNECTION only when every
 * check passes. A failed check throws, so the transition is not raised for a bad reply.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ReadPinResponseStep extends GattCharacteristicLocator<IntArgRequest> {

    private OnProgressCallback progressCallback;

    ReadPinResponseStep(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, IntArgRequest, GattProvider> stateMachine,
            final ConnectionState currentState,
            final GattProvider gattProvider) {

        // Progress 66 is reported before validation, so it is seen even when the checks then
        // throw.
        progressCallback.onProgress(66);
        final IntArgRequest context = stateMachine.getContext();
        final GattContext holder = (GattContext) gattProvider;

        final BluetoothGattCharacteristic characteristic = holder.getCharacteristic();
        checkResponse(context, characteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private void checkResponse(final IntArgRequest context, final byte[] response) {
        // The status at byte index 2 is read from the raw reply first; a reply of fewer than three
        // bytes throws ArrayIndexOutOfBoundsException.
        final ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        if (response[1] != (byte) 0x20) {
            throw new InvalidResponseException(ByteFormatter.toHexString(response));
        }
        // A raw lead byte of 0x66 sends the reply through the cipher with the context's counter
        // and key; a reply with any other lead byte is checked unchanged.
        final byte[] responseToDecode = (response[0] == (byte) 0x66)
                ? AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(), context.getEncryptionKey())
                : response;
        // The CRC check takes the device address as well as the decoded bytes.
        if (!Crc16.verifyCrc(context.getDeviceAddress(), responseToDecode)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(responseToDecode));
        }
        // With encryption enabled, for example, a plain 0x55 reply passes the CRC yet fails here;
        // a password status becomes InvalidPinException, and anything else becomes
        // InvalidResponseException.
        final byte expectedFirstByte = context.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55;
        if (responseStatus != ResponseStatusParser.ResponseStatus.OK || responseToDecode[0] != expectedFirstByte) {
            if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
            throw new InvalidResponseException(ByteFormatter.toHexString(responseToDecode));
        }
    }
}
