/*
 * Validates the device's reply read from the stored characteristic, decodes an
 * UpdateServerConfiguration from it, stores that in the NbIotUpdateConfig context and then raises
 * CLOSE_CONNECTION. checkUpdateResponse runs its checks in order: status byte, second byte 0x35,
 * optional decryption, CRC, then expected lead byte. Only a reply that passes all of them reaches
 * parseUpdateServerConfiguration. Any failure throws before the context is updated, so the stored
 * configuration comes only from a reply that passed these checks.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class UpdateServerConfigurationStep extends GattCharacteristicLocator<NbIotUpdateConfig> {

    private OnProgressCallback progressCallback;

    UpdateServerConfigurationStep(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine,
            final ConnectionState currentState,
            final GattProvider gattProvider) {

        // Progress is reported before parsing, so callers see 66 even when the reply is then
        // rejected.
        progressCallback.onProgress(66);
        final GattContext holder = (GattContext) gattProvider;
        final BluetoothGattCharacteristic characteristic = holder.getCharacteristic();
        final NbIotUpdateConfig context = stateMachine.getContext();
        // The configuration is stored before CLOSE_CONNECTION is raised, so it is already present
        // when the closing event is handled.
        context.setServerConfig(checkUpdateResponse(context, characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private UpdateServerConfiguration checkUpdateResponse(final NbIotUpdateConfig context, final byte[] response) {
        // Status and the 0x35 check run on the raw bytes, before any decryption.
        final ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        if (response[1] != (byte) 0x35) {
            throw new InvalidResponseException(ByteFormatter.toHexString(response));
        }
        // A lead byte of 0x66 marks an encrypted reply, which is run through the cipher with the
        // context's counter and key; any other reply is used unchanged.
        final byte[] responseToDecode = (response[0] == (byte) 0x66) ? AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(), context.getEncryptionKey())
                : response;
        // The CRC covers the decoded bytes together with the device address.
        if (!Crc16.verifyCrc(context.getDeviceAddress(), responseToDecode)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(responseToDecode));
        }
        // The expected lead byte follows the context's encryption flag, so an unencrypted 0x55
        // reply on an encrypted session passes the CRC but fails the test below.
        final byte expectedFirstByte = context.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55;
        if (responseStatus == ResponseStatusParser.ResponseStatus.OK && responseToDecode[0] == expectedFirstByte) {
            return parseUpdateServerConfiguration(responseToDecode);
        }
        // A password rejection maps to InvalidPinException; every other non-OK status or lead
        // mismatch becomes InvalidResponseException carrying the decoded bytes in hex.
        if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            throw new InvalidPinException();
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(responseToDecode));
    }

    private UpdateServerConfiguration parseUpdateServerConfiguration(final byte[] bytes) {
        // Bytes 3 through 34 (32 bytes, with 3 + 16 * 2 = 35 as the exclusive end) hold the URI as
        // ASCII; copyOfRange pads with zeros if the array is shorter.
        final byte[] uri = Arrays.copyOfRange(bytes, 3, 3 + (16 * 2));
        final ByteBuffer byteBuffer = ValueConverter.wrapBuffer(bytes, ByteOrder.BIG_ENDIAN);
        final String updateServerUri = ByteFormatter.toAsciiString(uri);
        // Port and wakes-per-day are unsigned big-endian 16-bit values read as char at indices 35
        // and 37; for example, bytes 0x1F, 0x90 at 35 and 36 give port 8080, and the reply must
        // reach index 38.
        final char port = byteBuffer.getChar(3 + (16 * 2));
        ValueConverter.toInt(port);
        final char wakesPerDay = byteBuffer.getChar(5 + (16 * 2));
        ValueConverter.toInt(wakesPerDay);
        return new UpdateServerConfiguration(updateServerUri, port, wakesPerDay);
    }
}
