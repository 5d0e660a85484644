/*
 * Reads the APN reply from the primary characteristic after a read completes, validates and parses
 * it, stores the result in the ApnConfigurationRequest context and then fires CLOSE_CONNECTION on
 * the state machine. parseApnResponse checks the frame: the second byte, a cipher pass when the
 * first byte is 0x66, the CRC against the device address, the status and the expected first byte.
 * parseApn then turns the payload into an ApnConfiguration. A failed check throws, so no event is
 * fired and the context keeps its old value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings("rawtypes")
class ApnConfigurationReader extends GattCharacteristicLocator<ApnConfigurationRequest> {

    private OnProgressCallback progressCallback;

    ApnConfigurationReader(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> stateMachine, final ConnectionState s, final GattProvider gattContext) {
        progressCallback.onProgress(66);
        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(
                gattContext.getGatt());
        stateMachine.getContext()
                .setApnConfiguration(parseApnResponse(stateMachine.getContext(), characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattContext);
    }

    private ApnConfiguration parseApnResponse(final ApnConfigurationRequest info, byte[] response) {
        // The status is read from byte 2 of the raw frame, before any cipher pass below.
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        if (response[1] == 0x1e) {
            if (response[0] == 0x66) {
                // A frame whose first byte is 0x66 goes through the cipher with the context's
                // counter and key; the counter is not advanced here.
                response = AesBlockCipher.encryptType3String(response, info.getEncryptionCounter(), info.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(info.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            // With encryption on, only a 0x66 frame passes, otherwise only 0x55. INVALID_PASSWORD
            // raises InvalidPinException, and any other status or a mismatched first byte falls
            // through to InvalidResponseException.
            byte expectedMagic = info.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55;

            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedMagic) {
                return parseApn(response);
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));

    }

    private ApnConfiguration parseApn(final byte[] response) {
        final byte[] buf = Arrays.copyOfRange(response, 3, response.length - 2);
        // The payload lies between the 3 header bytes and the last 2 bytes. It counts as default
        // only when it is exactly 32 zero bytes, e.g. a 37-byte frame whose bytes 3 to 34 are all
        // zero, and then no APN string is built.
        final boolean isDefault = Arrays.equals(buf, new byte[32]);
        return new ApnConfiguration(isDefault, isDefault ? null : ByteFormatter.toAsciiString(buf));
    }
}
