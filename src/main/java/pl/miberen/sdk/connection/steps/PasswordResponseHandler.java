/*
 * Validates the reply with command byte 0x10 for a SwitchCommand context and raises
 * CLOSE_CONNECTION when the reply is accepted. handle reports 66% progress, reads the frame from
 * the GattContext characteristic and passes it with the context to checkResponse. checkResponse
 * throws on each rejection, so the event is sent only for accepted replies.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class PasswordResponseHandler extends GattCharacteristicLocator<SwitchCommand>{
    private OnProgressCallback progressCallback;

    PasswordResponseHandler(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        progressCallback.onProgress(100*2/3);

        // The provider must be a GattContext; any other GattProvider makes this cast throw
        // ClassCastException.
        final BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();

        checkResponse(stateMachine.getContext(), characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void checkResponse(final SwitchCommand context, byte[] value) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);

        ResponseStatusParser.checkStatus(status);

        if (value[1] == 0x10) {

            // Encrypted frames are replaced by their plain form before further checks; the status
            // at byte 2 was read plain above, so decryption starts at byte 3.
            if (value[0] == (byte) 0x66) {
                value = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            // The CRC is computed with the device address over the frame after any 0x66
            // transformation. A mismatch throws InvalidCrcException.
            if (!Crc16.verifyCrc(context.getDeviceAddress(), value)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(value));
            }

            // Byte 0 must match the context: 0x66 when encryption is enabled, 0x55 otherwise. An
            // OK status with the other marker is not accepted.
            final int responseType = context.isEncryptionEnabled() ? 0x66 : 0x55;

            if (status == ResponseStatusParser.ResponseStatus.OK && value[0] == responseType) {
                return;
            }

            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }

        // Any other status, command byte or marker ends here. When byte 0 was 0x66, the hex dump
        // shows the transformed frame.
        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }
}
