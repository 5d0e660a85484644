/*
 * Checks the device's reply to a close command, then moves the state machine on with
 * CLOSE_CONNECTION. handle takes the value of the characteristic held by the GattContext and
 * validates it against the NamedNumber context's device address, encryption flag, counter and key.
 * Any mismatch throws a typed exception, so the transition is not fired.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidNameException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class CloseStatusStep extends GattCharacteristicLocator<NamedNumber> {

    private OnProgressCallback progressCallback;

    CloseStatusStep(final OnProgressCallback callback) {
        progressCallback = callback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, NamedNumber, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        // Progress 66 is reported before the check, so it is emitted even when the response is
        // rejected.
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic gattCharacteristic = ((GattContext) gattProvider).getCharacteristic();
        checkCloseResponse(stateMachine.getContext(), gattCharacteristic.getValue());
        // Reached only when checkCloseResponse returns without throwing.
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }


    private void checkCloseResponse(final NamedNumber context, final byte[] value) {
        // Byte 2 carries the status, and checkStatus runs before the type and CRC checks; a value
        // shorter than three bytes ends in ArrayIndexOutOfBoundsException.
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);
        ResponseStatusParser.checkStatus(status);
        // Byte 1 must be 0x03, and it is compared on the raw value before any decryption.
        if (value[1] != 0x03) {
            throw new InvalidResponseException(ByteFormatter.toHexString(value));
        }
        // 0x66 marks an encrypted response, which is decrypted before the CRC check
        byte[] responseValue;
        if (value[0] == 102) {
            responseValue = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
        } else {
            responseValue = value;
        }

        if (!Crc16.verifyCrc(context.getDeviceAddress(), responseValue)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(responseValue));
        }
        // The leading byte of the decrypted frame must match the session mode: 102 (0x66) with
        // encryption on and 85 (0x55) with it off. A plain reply in an encrypted session is
        // therefore rejected even with status OK.
        boolean mode = context.isEncryptionEnabled();

        final byte expectedMode = mode ? (byte) 102 : (byte) 85;

        if (status == ResponseStatusParser.ResponseStatus.OK && responseValue[0] == expectedMode) {
            return;
        }
        // A non-OK status other than INVALID_PASSWORD or INVALID_NAME, or OK with the wrong mode
        // byte, falls through to InvalidResponseException.
        if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            throw new InvalidPinException();
        }
        if (status == ResponseStatusParser.ResponseStatus.INVALID_NAME) {
            throw new InvalidNameException();
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(responseValue));
    }
}
