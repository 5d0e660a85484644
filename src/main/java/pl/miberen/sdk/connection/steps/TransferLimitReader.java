/*
 * Reads the transfer limit reply from the primary characteristic, stores a
 * TransferLimitConfiguration in the TransferLimitCommand and fires CLOSE_CONNECTION.
 * parseTransferLimit checks the second byte, applies the cipher to frames starting with 0x66 and
 * verifies the CRC against the device address. When the status is OK and the first byte matches
 * the encryption setting, it reads two unsigned 16-bit values.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings("rawtypes")
class TransferLimitReader extends GattCharacteristicLocator<TransferLimitCommand> {

    private OnProgressCallback progressCallback;

    TransferLimitReader(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine, final ConnectionState s, final GattProvider gattContext) {
        progressCallback.onProgress(66);
        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(
                gattContext.getGatt());
        stateMachine.getContext()
                .setTransferLimit(parseTransferLimit(stateMachine.getContext(), characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattContext);
    }

    private TransferLimitConfiguration parseTransferLimit(final TransferLimitCommand info, byte[] response) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        if (response[1] == 0x33) {
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, info.getEncryptionCounter(), info.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(info.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            byte expectedMagic = info.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55;

            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedMagic) {
                final ByteBuffer buffer = ValueConverter.wrapBuffer(response, ByteOrder.BIG_ENDIAN);
                // Bytes 3 and 4 hold the sent limit as a big-endian unsigned value, e.g. 0x01 0xF4
                // gives 500.
                char expectedSent = buffer.getChar(3);
                // When the command reports no support, bytes 5 and 6 are not read and the received
                // limit is fixed at 1500.
                char expectedReceived = info.isSupported() ? buffer.getChar(5) : (char) 1500;
                // A value of 0xffff in either field is stored as 0.
                if (expectedReceived == (char) 0xffff) {
                    expectedReceived = 0;
                }
                if (expectedSent == (char) 0xffff) {
                    expectedSent = 0;
                }
                return new TransferLimitConfiguration(expectedSent, expectedReceived);
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));

    }
}
