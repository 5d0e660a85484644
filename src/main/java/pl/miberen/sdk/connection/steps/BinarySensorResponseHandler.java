/*
 * Validates the reply whose command byte is 0x3A, the same byte SlotConfigCommand writes, for a
 * ProbeInfo context, and raises CLOSE_CONNECTION when the reply is accepted. handle reports 66%
 * progress, takes the frame from the GattContext characteristic and passes it with the context to
 * checkResponse. checkResponse throws on every rejection, which stops handle before the event. The
 * context supplies the counter and key used to transform 0x66 frames and the device address used
 * for the CRC check.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class BinarySensorResponseHandler extends GattCharacteristicLocator<ProbeInfo> {
    private OnProgressCallback progressCallback;

    BinarySensorResponseHandler(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, ProbeInfo, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        progressCallback.onProgress(100*2/3);

        final BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();

        checkResponse(stateMachine.getContext(), characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void checkResponse(final ProbeInfo context, byte[] value) {
        // The status comes from byte 2 of the frame as received, before the 0x66 transformation
        // below.
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);

        ResponseStatusParser.checkStatus(status);

        if (value[1] == 0x3A) {

            // Encrypted frames are replaced by their plain form before further checks
            if (value[0] == (byte) 0x66) {
                value = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            // The CRC is computed with the device address over the frame as it stands after any
            // transformation. A mismatch throws InvalidCrcException with that frame in hex.
            if (!Crc16.verifyCrc(context.getDeviceAddress(), value)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(value));
            }

            // Byte 0 must match the context's mode: 0x66 when encryption is enabled, 0x55 when it
            // is not. A 0x55 frame on an encrypted connection is not accepted, even with an OK
            // status.
            final int responseType = context.isEncryptionEnabled() ? 0x66 : 0x55;

            if (status == ResponseStatusParser.ResponseStatus.OK && value[0] == responseType) {
                return;
            }

            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }

            // The device reports INVALID_PARAMETERS when the requested slot has no binary sensor.
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("There is no binary sensor on given slot");
            }
        }

        // Reached for a different command byte or an unhandled status. When byte 0 was 0x66, the
        // hex dump shows the transformed frame.
        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }

}
