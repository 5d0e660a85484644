/*
 * Validates the server-configuration reply and closes the connection once the result is stored. An
 * encrypted reply is passed through the cipher before the CRC check, and the frame must then carry
 * command byte 9, an OK status and the first byte expected for the encryption mode. Fields sit at
 * fixed offsets: the enabled flag at 3, a 36-byte server name from 4, a 16-bit index at 40 and the
 * host name from 42.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration;
import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

/**
 * The step that reads the server configuration from the response characteristic, parses it and stores it in the context.
 */
class ServerConfigReader extends GattCharacteristicLocator<ServerConnectionContext> {

    private OnProgressCallback progressCallback;

    /**
     * @param progressCallback implementation of {@link OnProgressCallback}
     */
    ServerConfigReader(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    private int readIndex(final ByteBuffer buff) {
        // An absolute read of bytes 40 and 41 as an unsigned big-endian value from 0 to 65535.
        char index = buff.getChar(40);
        ValueConverter.toInt(index);
        return index;
    }

    private String readHostName(final ByteBuffer buff) {
        ((Buffer) buff).position(42);
        // The host name runs from offset 42 up to two bytes before the end, so a 60-byte frame
        // gives 16 bytes, and a frame under 44 bytes throws NegativeArraySizeException.
        byte[] hostNameBytes = new byte[buff.remaining() - 2];
        buff.get(hostNameBytes);
        return ByteFormatter.toAsciiString(hostNameBytes);
    }

    private boolean readEnabled(final ByteBuffer buff) {
        // Only the value 1 counts as enabled.
        return buff.get(3) == 1;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine, final ConnectionState state, final GattProvider stateControl) {
        progressCallback.onProgress(66);
        // The value comes from the GattContext's characteristic rather than the primary one, so
        // stateControl must be a GattContext.
        BluetoothGattCharacteristic responseCharacteristic = ((GattContext) stateControl).getCharacteristic();
        ServerConnectionContext context = stateMachine.getContext();
        context.setServerConfiguration(parseConfiguration(context, responseCharacteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, stateControl);
    }

    private ServerConfiguration parseConfiguration(final ServerConnectionContext context, final byte[] value) {
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(value[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        byte[] response = value;
        // Any command byte other than 9 skips these checks and throws InvalidResponseException;
        // INVALID_PASSWORD gets no exception of its own here.
        if (response[1] == 9) {
            if (response[0] == 102) {
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(), context.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // The first byte must be 102 when encryption is enabled and 85 otherwise.
            int expectedValue = context.isEncryptionEnabled() ? 102 : 85;
            if (responseStatus == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedValue) {
                return parseServerConfiguration(response);
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

    private ServerConfiguration parseServerConfiguration(final byte[] value) {
        ByteBuffer buff = ValueConverter.wrapBuffer(value, ByteOrder.BIG_ENDIAN);
        // Each reader either sets its own position or reads at an absolute offset, so the order of
        // the arguments does not change the offsets.
        return new ServerConfiguration(
                readEnabled(buff),
                readServerName(buff),
                readIndex(buff),
                readHostName(buff));
    }

    private String readServerName(final ByteBuffer buff) {
        ((Buffer) buff).position(4);
        // 36 bytes is the length of a UUID string, and a name equal to the empty UUID is returned
        // as an empty string.
        byte[] serverNameBytes = new byte[36];
        buff.get(serverNameBytes);
        String serverName = ValueConverter.bytesToText(serverNameBytes);
        return serverName.equals(SdkConstants.emptyUuid.toString()) ? "" : serverName;
    }
}
