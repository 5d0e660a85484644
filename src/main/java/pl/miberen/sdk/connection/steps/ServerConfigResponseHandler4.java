/*
 * Validates the reply with command code 0x2D for a UuidConfigInfo context. It reports progress 66
 * and checks status, frame code, optional decryption and CRC, then sends CLOSE_CONNECTION only if
 * no check threw. An invalid password becomes InvalidPinException and invalid parameters become
 * InvalidInputException, so callers can tell a bad pin from bad server settings.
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

class ServerConfigResponseHandler4 extends GattCharacteristicLocator<UuidConfigInfo> {

    private OnProgressCallback callback;

    ServerConfigResponseHandler4(final OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, UuidConfigInfo, GattProvider> stateMachine,
            final ConnectionState eventData,
            final GattProvider contextProvider
    ) {
        this.callback.onProgress(66);
        final GattContext gattContext = (GattContext) contextProvider;
        final BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
        checkResponse(stateMachine.getContext(), characteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, contextProvider);
    }

    private void checkResponse(final UuidConfigInfo pinContext, byte[] response) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        if (response[1] == (byte) 0x2D) {
            // Byte 0 of 0x66 marks an encrypted frame, transformed with the context's counter and
            // key before the CRC is checked against the device address.
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(
                    response, pinContext.getEncryptionCounter(), pinContext.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(pinContext.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // The type byte must match the context's encryption setting: 0x55 when disabled, 0x66
            // when enabled.
            final byte expectedASCIIttype = !pinContext.isEncryptionEnabled() ? (byte) 0x55 : 0x66;
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedASCIIttype) {
                return;
            }
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
            // These status mappings apply only to frames with code 0x2D and a valid CRC; any other
            // case ends in InvalidResponseException.
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided server config parameters are incorrect");
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
