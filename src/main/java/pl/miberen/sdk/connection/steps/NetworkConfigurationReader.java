/*
 * Parses the gateway network settings reply from a characteristic read, stores it in the
 * GatewayConnectionContext and fires CLOSE_CONNECTION. parseResponse checks the second byte, runs
 * the cipher over frames starting with 0x66, verifies the CRC against the device address, and
 * requires an OK status with a first byte matching the encryption setting. parseNetworkConfig then
 * reads fixed offsets from a big-endian buffer: a flag, four IP addresses and a trailing ASCII
 * string.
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
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings("rawtypes")
class NetworkConfigurationReader extends GattCharacteristicLocator<GatewayConnectionContext> {

    private OnProgressCallback progressCallback;

    NetworkConfigurationReader(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine, final ConnectionState s, final GattProvider gattContext) {
        progressCallback.onProgress(66);
        // The characteristic comes from the GattContext rather than from getPrimaryCharacteristic,
        // so the provider must be a GattContext or the cast throws.
        final BluetoothGattCharacteristic characteristic = ((GattContext) gattContext).getCharacteristic();
        stateMachine.getContext()
                .setNetworkConfiguration(parseResponse(stateMachine.getContext(), characteristic.getValue()));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattContext);
    }

    private NetworkConfiguration parseResponse(final GatewayConnectionContext connectionContext, byte[] response) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        if (response[1] == 0x08) {
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, connectionContext.getEncryptionCounter(), connectionContext.getEncryptionKey());
            }

            if(!Crc16.verifyCrc(connectionContext.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            byte expectedMagic = connectionContext.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55;

            // There is no password branch: any status other than OK, or a first byte that doesn't
            // match, ends in InvalidResponseException.
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedMagic) {
                return parseNetworkConfig(response);
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

    private NetworkConfiguration parseNetworkConfig(final byte[] response) {
        // Every field read uses an absolute offset, so the position stays put until
        // readTrailingString moves it. The int reads need at least 20 bytes.
        final ByteBuffer bb = ValueConverter.wrapBuffer(response, ByteOrder.BIG_ENDIAN);

        final boolean isStatic = readFlag(bb);
        final String ip = readField4(bb);
        final String netmask = readField8(bb);
        final String gateway = readField12(bb);
        final String dns = readField16(bb);
        final String ssid = readTrailingString(bb);

        return new NetworkConfiguration(isStatic, ip, netmask, gateway, dns, ssid);
    }

    private boolean readFlag(final ByteBuffer bb) {
        // Only the exact value 0x01 means static; any other byte gives false.
        return bb.get(3) == 0x01;
    }

    private String readField4(final ByteBuffer bb) {
        // Each address field is a 4-byte big-endian int at offset 4, 8, 12 or 16, handed to
        // formatIpAddress.
        return ValueConverter.formatIpAddress(bb.getInt(4));
    }

    private String readField8(final ByteBuffer bb) {
        return ValueConverter.formatIpAddress(bb.getInt(8));
    }

    private String readField12(final ByteBuffer bb) {
        return ValueConverter.formatIpAddress(bb.getInt(12));
    }

    private String readField16(final ByteBuffer bb) {
        return ValueConverter.formatIpAddress(bb.getInt(16));
    }

    private String readTrailingString(final ByteBuffer bb) {
        bb.position(20);
        // The string runs from byte 20 to two bytes before the limit, e.g. a 40-byte frame gives
        // 18 bytes. A limit below 22 makes the size negative and throws
        // NegativeArraySizeException.
        final byte[] buf = new byte[bb.remaining() - 2];
        bb.get(buf);
        return ByteFormatter.toAsciiString(buf);
    }
}
