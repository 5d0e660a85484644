/*
 * Reads a server configuration reply, turns it into a ServerConfiguration and stores it in the
 * ServerConfigRequest context before closing the connection. parseConfigResponse checks the
 * status, the command byte chosen by firmware version, the 0x66 transformation and the CRC. It
 * then hands the frame to parseFullConfig or parseShortConfig, depending on isAtLeastV5. Any
 * rejection throws, so the context is updated and CLOSE_CONNECTION raised only for an accepted
 * reply.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class ServerConfigResponseHandler2 extends GattCharacteristicLocator<ServerConfigRequest> {
    private OnProgressCallback progressCallback;

    ServerConfigResponseHandler2(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    private ServerConfiguration parseFullConfig(final byte[] value) {
        // Bytes 3 to 34 (32 bytes, end index exclusive) hold the host as ASCII. The port follows
        // at bytes 35–36, big-endian, and the cloud code sits at byte 37, so the frame needs at
        // least 38 bytes.
        final byte[] hostArray = Arrays.copyOfRange(value, 3, 35);
        final ByteBuffer buffer = ValueConverter.wrapBuffer(value, ByteOrder.BIG_ENDIAN);
        final String host = ByteFormatter.toAsciiString(hostArray);
        // getChar reads an unsigned 16-bit value, so bytes 0x1F, 0x90 give port 8080.
        final char port = buffer.getChar(35);
        ValueConverter.toInt(port);
        final byte code = buffer.get(37);
        final ServerConfiguration.Cloud cloud = ValueConverter.toCloud(code);
        return new ServerConfiguration(host, port, cloud);
    }

    @Override
    public void handle(final StateMachine<ConnectionState, ServerConfigRequest, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        progressCallback.onProgress(100*2/3);

        final BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();

        final ServerConfigRequest context = stateMachine.getContext();
        // The configuration is stored in the context before CLOSE_CONNECTION is raised.
        context.setServerConfiguration(parseConfigResponse(context, characteristic.getValue()));

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private ServerConfiguration parseConfigResponse(final ServerConfigRequest context, byte[] value) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);

        ResponseStatusParser.checkStatus(status);

        // Firmware V5 and later reply with command byte 0x35 and the full layout; older firmware
        // replies with 0x1A and the short layout.
        int code = context.isAtLeastV5() ? 0x35 : 0x1A;

        if (value[1] == (byte) code) {

            // Encrypted frames are replaced by their plain form before further checks
            if (value[0] == (byte) 0x66) {
                value = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(context.getDeviceAddress(), value)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(value));
            }

            // Byte 0 must be 0x66 when encryption is enabled and 0x55 otherwise. An OK status with
            // the other marker falls through.
            final int responseType = context.isEncryptionEnabled() ? 0x66 : 0x55;

            if (status == ResponseStatusParser.ResponseStatus.OK && value[0] == responseType) {
                return context.isAtLeastV5() ? parseFullConfig(value) : parseShortConfig(value);
            }

            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }

    private ServerConfiguration parseShortConfig(final byte[] value) {
        final ByteBuffer buffer = ValueConverter.wrapBuffer(value, ByteOrder.BIG_ENDIAN);
        // Short layout: an IPv4 address as a 4-byte big-endian int at bytes 3–6, formatted as
        // text, then the port at bytes 7–8 and the cloud code at byte 9. At least 10 bytes are
        // read.
        final String host = ValueConverter.formatIpAddress(buffer.getInt(3));
        final char port = buffer.getChar(7);
        ValueConverter.toInt(port);
        final byte code = buffer.get(9);
        final ServerConfiguration.Cloud cloud = ValueConverter.toCloud(code);
        return new ServerConfiguration(host, port, cloud);
    }

}
