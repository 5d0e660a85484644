/*
 * Validates the device's reply to a password request whose context is a TransferLimitCommand.
 * handle reports 66% progress, reads the GattContext's characteristic value, validates it and then
 * raises CLOSE_CONNECTION. A failed check throws and raises no event.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class PasswordResponseStep extends GattCharacteristicLocator<TransferLimitCommand> {
    private OnProgressCallback progressCallback;

    PasswordResponseStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic readCharacteristic = ((GattContext) context).getCharacteristic();
        validateResponse(stateMachine.getContext(), readCharacteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    private void validateResponse(TransferLimitCommand context, byte[] response) {
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        // Status is read from index 2 before the command byte is tested, so a reply for another
        // command still has its status parsed first.
        ResponseStatusParser.checkStatus(status);

        // Command byte 0x32 is required. Other values, a wrong first byte, or a status other than
        // OK or INVALID_PASSWORD all end at InvalidResponseException.
        if (response[1] == 0x32) {
            if (response[0] == (byte) 0x66) {
                // A 0x66 reply is run through encryptType3String with the context's counter and
                // key before the CRC check.
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(), context.getEncryptionKey());
            }
            if (Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                int expectedFirstByte = context.isEncryptionEnabled() ? 0x66 : 0x55;
                if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedFirstByte) {
                    return;
                } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                    // A wrong password in a reply with a valid CRC is reported as
                    // InvalidPinException rather than as a generic invalid response.
                    throw new InvalidPinException();
                }
            } else {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
