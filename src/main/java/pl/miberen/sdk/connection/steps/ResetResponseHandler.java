/*
 * Checks the reply with command code 0x29 for a PinContext. After reporting progress 66 it reads
 * the characteristic value and validates it, and only if validation returns without throwing does
 * it send CLOSE_CONNECTION. Nothing is stored in the context; success is signalled solely by the
 * event.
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

class ResetResponseHandler extends GattCharacteristicLocator<PinContext> {

    private OnProgressCallback callback;

    ResetResponseHandler(final OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, PinContext, GattProvider> stateMachine,
            final ConnectionState eventData,
            final GattProvider contextProvider
    ) {
        this.callback.onProgress(66);
        final GattContext gattContext = (GattContext) contextProvider;
        final BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
        checkResponse(stateMachine.getContext(), characteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, contextProvider);
    }

    private void checkResponse(final PinContext pinContext, byte[] response) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        // Status in byte 2 is checked first. Then byte 1 must be 0x29, a leading 0x66 triggers the
        // counter-and-key transform, and the CRC is verified over the device address.
        if (response[1] == 0x29) {
            if (response[0] == (byte) 0x66) {
                response = AesBlockCipher.encryptType3String(
                    response, pinContext.getEncryptionCounter(), pinContext.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(pinContext.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            final byte expectedASCIIttype = !pinContext.isEncryptionEnabled() ? (byte) 0x55 : (byte) 0x66;
            // Success needs status OK plus byte 0 equal to 0x55 without encryption or 0x66 with
            // it; an OK status with the wrong type byte still falls through to
            // InvalidResponseException.
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedASCIIttype) {
                return;
            }
            // A wrong pin becomes InvalidPinException only when the frame code and CRC are valid.
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
