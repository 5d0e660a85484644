/*
 * Checks the device's reply to the UUID write, whose command byte is 0x15 as in WriteUuidStep, and
 * then ends the session. The reply comes from the GattContext event. Replies headed 0x66 are first
 * run through the cipher with the holder's counter and key, and then the CRC over the device
 * address is verified. The status byte then chooses between success, InvalidPinException,
 * InvalidInputException and InvalidResponseException. On success the handler fires
 * CLOSE_CONNECTION.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class CheckResponseStep extends GattCharacteristicLocator<DeviceKeyHolder> {

    private OnProgressCallback progressCallback;

    CheckResponseStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        // Reports 66 percent, following the 33 percent reported by WriteUuidStep when the request
        // was written.
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = ((GattContext) context).getCharacteristic();
        checkResponse(stateMachine.getContext(), characteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    private void checkResponse(DeviceKeyHolder device, byte[] bytes) {
        ResponseStatus status = ResponseStatusParser.parseStatus(bytes[2]);
        ResponseStatusParser.checkStatus(status);
        if (bytes[1] == 0x15) {
            if (bytes[0] == 0x66) {
                // The header is tested before the transform, so only replies that arrive headed
                // 0x66 go through the cipher; the CRC below is checked on the transformed bytes.
                bytes = AesBlockCipher.encryptType3String(bytes, device.getEncryptionCounter(), device.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(device.getDeviceAddress(), bytes)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
            }
            // encrypted responses start with 0x66, plain ones with 0x55
            int expectedHeader = device.isEncryptionEnabled() ? 0x66 : 0x55;
            // The header must also agree with the encryption setting: for example, a 0x55 reply
            // while encryption is enabled is rejected even with an OK status.
            if (status == ResponseStatus.OK && bytes[0] == expectedHeader) {
                return;
            }
            if (status == ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
            if (status == ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided UUID string is incorrect");
            }
        }
        // Reached for a wrong command byte and for any status other than OK, INVALID_PASSWORD or
        // INVALID_PARAMETERS that checkStatus let through.
        throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }
}
