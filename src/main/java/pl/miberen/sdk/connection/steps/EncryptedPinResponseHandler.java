/*
 * Checks the device's reply to a SlotEntry request, read from the characteristic the provider
 * holds. On success it fires CLOSE_CONNECTION so the state machine moves on, and on any failure it
 * throws instead, so the machine is not advanced. A valid reply has 0x1F as its second byte and
 * passes a CRC check tied to the device address. It also reports an OK status, and its first byte
 * must match the session's encryption mode.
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

class EncryptedPinResponseHandler extends GattCharacteristicLocator<SlotEntry> {

    private OnProgressCallback progressCallback;

    EncryptedPinResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SlotEntry, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {

        progressCallback.onProgress(66);
        // The cast relies on the provider handed to this step being a GattContext that holds the
        // characteristic just read.
        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();

        validateResponse(stateMachine.getContext(), characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }


    private void validateResponse(SlotEntry context, byte[] bytes) {
        // The status is taken from byte 2 and checkStatus runs before the opcode, decryption and
        // CRC checks. A reply shorter than three bytes throws ArrayIndexOutOfBoundsException at
        // this point.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(bytes[2]);
        ResponseStatusParser.checkStatus(status);

        if (bytes[1] == (byte) 0x1F) {

            int expectedStatus = 0x66;
            // 0x66 marks an encrypted response
            if (bytes[0] == (byte) 0x66) {
                // Only frames starting with 0x66 go through the cipher, using the session counter
                // and key, before the CRC check. Other frames are checked as received.
                bytes = AesBlockCipher.encryptType3String(bytes, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(context.getDeviceAddress(), bytes)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
            }

            // With encryption off, the first byte must be 0x55. With encryption on, it must be
            // 0x66.
            if (!context.isEncryptionEnabled()) {
                expectedStatus = 0x55;
            }
            // Both expected values are below 0x80, so comparing the signed byte with the int works
            // without masking.
            if (status == ResponseStatusParser.ResponseStatus.OK && bytes[0] == expectedStatus) {
                return;
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }
}
