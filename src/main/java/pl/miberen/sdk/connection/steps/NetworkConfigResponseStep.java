/*
 * Validates the device's reply to a network configuration request in a GATT connection state
 * machine. handle reports 66% progress and takes the value of the GattContext's characteristic. It
 * validates that value against the gateway context's encryption mode and device address, and
 * raises CLOSE_CONNECTION only when validation returns. Rejected replies end the step with an
 * exception.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class NetworkConfigResponseStep extends GattCharacteristicLocator<GatewayConnectionContext> {
    private OnProgressCallback progressCallback;

    NetworkConfigResponseStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic readCharacteristic = ((GattContext) context).getCharacteristic();
        validateResponse(stateMachine.getContext(), readCharacteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    private void validateResponse(GatewayConnectionContext context, byte[] response) {
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        // Only command byte 0x04 is accepted. A valid-CRC reply with the wrong first byte, or with
        // a status other than OK or INVALID_PARAMETERS, falls through to InvalidResponseException.
        if (response[1] == 0x04) {
            if (response[0] == (byte) 0x66) {
                // A 0x66 reply goes through encryptType3String with the context's counter and key
                // before the CRC is checked, and the counter stays as it is.
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(),
                        context.getEncryptionKey());
            }
            if (Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                // With encryption on only a 0x66 first byte is accepted, otherwise only 0x55.
                int expectedFirstByte = context.isEncryptionEnabled() ? 0x66 : 0x55;
                if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedFirstByte) {
                    return;
                } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                    throw new InvalidInputException("Provided network config parameters are incorrect");
                }
            } else {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
