/*
 * Validates the device's reply to command 0x07 after a characteristic read. handle reports
 * progress 66, takes the raw bytes from the GattContext and the TaggedTask from the state machine,
 * and passes both to validateResponse, which either returns or throws. CLOSE_CONNECTION is fired
 * only when validation returns, so any failure stops the machine before the closing step.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

/**
 * Checks the device's acknowledgement.
 *
 * <p>Expected response structure (after optional decryption):
 * <pre>
 * [0]     header (0x55 unencrypted, 0x66 encrypted)
 * [1]     command byte (0x07)
 * [2]     status byte
 * </pre>
 */
class AckResponseState extends GattCharacteristicLocator<TaggedTask> {
    private OnProgressCallback callback;

    AckResponseState(OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TaggedTask, GattProvider> stateMachine, ConnectionState state, GattProvider context) {
        callback.onProgress(66);
        // The cast assumes the provider passed for this event is a GattContext; any other
        // GattProvider makes it throw ClassCastException.
        BluetoothGattCharacteristic characteristic = ((GattContext) context).getCharacteristic();
        byte[] response = characteristic.getValue();
        TaggedTask taggedTask = stateMachine.getContext();
        validateResponse(taggedTask, response);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    private void validateResponse(TaggedTask message, byte[] bytesRead) {
        // The status byte is parsed and checked before the command byte or CRC is examined, so a
        // status that checkStatus rejects surfaces ahead of the frame checks.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(bytesRead[2]);
        ResponseStatusParser.checkStatus(status);
        if (bytesRead[1] == (byte) 0x07) {
            // Header 0x66 marks an encrypted frame, which goes through the cipher with the task's
            // counter and key to recover the plain bytes before the CRC is verified.
            if (bytesRead[0] == (byte) 0x66) {
                bytesRead = AesBlockCipher.encryptType3String(bytesRead, message.getEncryptionCounter(), message.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(message.getDeviceAddress(), bytesRead)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(bytesRead));
            }
            // The header byte, read after any decryption, must be 0x55 for an unencrypted session
            // or 0x66 for an encrypted one; a mismatch falls through to InvalidResponseException
            // even when the status is OK.
            int expectedHeader = !message.isEncryptionEnabled() ? 0x55 : 0x66;
            if (status == ResponseStatusParser.ResponseStatus.OK && bytesRead[0] == expectedHeader) {
                return;
            }
            // INVALID_PARAMETERS becomes InvalidInputException. Any other status, or a command
            // byte other than 0x07, ends in InvalidResponseException carrying the frame in hex.
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided password parameters are incorrect");
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(bytesRead));
    }

}
