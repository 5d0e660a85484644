/*
 * Checks the reply read after a command, verifying its status, command byte, CRC and header. Only
 * when all of these pass does it move the machine on with CLOSE_CONNECTION; any failure throws
 * before the event fires.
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

class ValidateResponseStep extends GattCharacteristicLocator<IntPairValue> {

    private OnProgressCallback progressCallback;

    ValidateResponseStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine, ConnectionState step,
            GattProvider provider
    ) {
        this.progressCallback.onProgress(66);

        BluetoothGattCharacteristic characteristic = ((GattContext)provider).getCharacteristic();
        verifyFrame(stateMachine.getContext(), characteristic.getValue());
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    /**
     * The status is taken from the raw frame and checked first, before any decryption or CRC test.
     * Byte 1 must be 0x37, otherwise InvalidResponseException is thrown.
     */
    private void verifyFrame(IntPairValue request, byte[] response) {
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        if (response[1] == (byte)0x37) {
            int expectedHeader = 0x66;
            int plainHeader = 0x55;
            if (response[0] == (byte)expectedHeader) {
                // encrypted frames are decrypted before the CRC check
                response = AesBlockCipher.encryptType3String(response, request.getEncryptionCounter(), request.getEncryptionKey());
            }

            // The CRC is checked over the frame as it stands after any decryption, using the
            // device address. A mismatch throws InvalidCrcException.
            if (!Crc16.verifyCrc(request.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            } else {
                // With encryption on, the accepted header is 0x66; with it off, it is 0x55. A
                // frame passes only with an OK status and that header.
                if (!request.isEncryptionEnabled()) {
                    expectedHeader = plainHeader;
                }

                if (responseStatus == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedHeader) {
                    return;
                }

                // An INVALID_PASSWORD status gives InvalidPinException. Any other non-OK status,
                // or an OK status with the wrong header, gives InvalidResponseException.
                if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                    throw new InvalidPinException();
                } else {
                    throw new InvalidResponseException(ByteFormatter.toHexString(response));
                }
            }
        } else {
            throw new InvalidResponseException(ByteFormatter.toHexString(response));
        }
    }
}
