/*
 * Handles the reply read from the primary characteristic: it checks the status byte, the header
 * and the CRC, stores the 16-bit value at bytes 3 and 4 in the context's first slot, then raises
 * CLOSE_CONNECTION. A rejected reply throws before the event is raised, so the close step is
 * reached only with an accepted reply. Progress is reported as 66 first.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteOrder;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ResponseParser2 extends GattCharacteristicLocator<IntPairValue> {

    private OnProgressCallback progressCallback;

    ResponseParser2(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine,
                       ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        int response = parseResponse(stateMachine.getContext(), characteristic.getValue());
        stateMachine.getContext().setFirst(response);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private int parseResponse(IntPairValue context, byte[] data) {
        // Status comes from byte 2 of the reply as received, before any decryption.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(data[2]);
        ResponseStatusParser.checkStatus(status);

        if (data[1] == 0x38) {
            // Encrypted responses are decrypted before the CRC check
            if (data[0] == 0x66) {
                data = AesBlockCipher.encryptType3String(data, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(context.getDeviceAddress(), data)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(data));
            }

            // The accepted first byte depends on the context's encryption flag.
            int expectedFirstByte = !context.isEncryptionEnabled() ? 0x55 : 0x66;

            if (status == ResponseStatusParser.ResponseStatus.OK && data[0] == expectedFirstByte) {
                // Reads bytes 3 and 4 as one unsigned big-endian value, e.g. 0x01 0x2C gives 300.
                return ValueConverter
                    .wrapBuffer(data, ByteOrder.BIG_ENDIAN)
                    .getChar(3);
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        // Any other case, such as an unrecognised second byte or an OK status with an unexpected
        // first byte, ends here with the reply in hex.
        throw new InvalidResponseException(ByteFormatter.toHexString(data));
    }
}
