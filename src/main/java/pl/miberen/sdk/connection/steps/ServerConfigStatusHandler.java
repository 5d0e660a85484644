/*
 * Validates the reply to a server configuration update (command byte 0x34) for an
 * NbIotUpdateConfig context and raises CLOSE_CONNECTION when the reply is accepted. handle reports
 * 66% progress, reads the frame held by the GattContext characteristic and passes it to
 * checkResponse, which throws on every rejection. The context supplies the counter and key for
 * 0x66 frames and the device address for the CRC check.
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

class ServerConfigStatusHandler extends GattCharacteristicLocator<NbIotUpdateConfig> {
    private OnProgressCallback progressCallback;

    ServerConfigStatusHandler(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        progressCallback.onProgress(100*2/3);

        final BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();

        checkResponse(stateMachine.getContext(), characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void checkResponse(final NbIotUpdateConfig context, byte[] value) {
        // The status comes from byte 2 of the received frame, before any transformation. A frame
        // shorter than three bytes throws ArrayIndexOutOfBoundsException here.
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);

        ResponseStatusParser.checkStatus(status);

        if (value[1] == (byte) 0x34) {

            // Encrypted frames are replaced by their plain form before further checks
            if (value[0] == (byte) 0x66) {
                value = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            // The CRC covers the frame after any 0x66 transformation and is computed with the
            // device address.
            if (!Crc16.verifyCrc(context.getDeviceAddress(), value)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(value));
            }

            // The expected marker is 0x66 with encryption enabled and 0x55 without.
            final int responseType = context.isEncryptionEnabled() ? 0x66 : 0x55;

            if (status == ResponseStatusParser.ResponseStatus.OK && value[0] == responseType) {
                return;
            }

            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }

            // The device reports INVALID_PARAMETERS when it rejects the submitted server settings,
            // so the caller gets InvalidInputException rather than a generic response error.
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided server config parameters are incorrect");
            }
        }

        // Also reached for an OK status with the wrong marker byte and for any other unhandled
        // status.
        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }

}
