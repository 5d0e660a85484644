/*
 * Builds and writes the command that sets a server address, port and cloud selection for one
 * indexed slot of the device. The request's version flag selects the layout. From V5 on it is a
 * five-byte header with code 52 followed by the address passed through encodeName32; before that
 * it is a four-byte header with code 25 followed by ipToBytes. The frame gets a CRC tied to the
 * device address and is encrypted when the session is, with the counter advanced by the encrypted
 * block count.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.InputValidators;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.exceptions.InvalidInputException;

class ServerConfigStep extends GattCharacteristicLocator<ServerConfigRequest> {
    private OnProgressCallback progressCallback;

    ServerConfigStep(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;

    }

    @Override
    public void handle(final StateMachine<ConnectionState, ServerConfigRequest, GattProvider> stateMachine,
                    final ConnectionState currentState,
                    final GattProvider gattProvider) {
        // Progress 33 is reported before validation, so an invalid IP still emits it.
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic gattCharacteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        final ServerConfigRequest request = stateMachine.getContext();

        final ServerConfiguration configuration = request.getServerConfiguration();
        final String ip = configuration.getIpAddress();
        final int port = configuration.getPort();
        final ServerConfiguration.Cloud cloud = configuration.getCloud();
        final int number = request.getIndex();

        // Both headers carry the index as a 16-bit number, high byte first; index 258 gives 0x01,
        // 0x02.
        byte[] command = request.isAtLeastV5() ? buildPortCommand(request, number) : buildIpCommand(request, number);
        byte[] nameBytes = request.isAtLeastV5() ? buildIpBytes(ip) : buildIpAddressBytes(ip);
        // The char cast keeps only the low 16 bits of the port, so 65536 would be sent as 0.
        byte[] portBytes = ValueConverter.charToBigEndian((char) port);
        byte[] cloudBytes = ValueConverter.cloudToBytes(cloud);
        // Field order is header, address, port, cloud. The CRC is added after this concatenation
        // and before encryption.
        byte[] main = ByteArrays.concat(command, nameBytes, portBytes, cloudBytes);

        final byte[] buffer = Crc16.appendCrc(request.getDeviceAddress(), main);

        byte[] resultValue;
        if (request.isEncryptionEnabled()) {
            resultValue = AesBlockCipher.encryptType2String(buffer, request.getEncryptionCounter(), request.getEncryptionKey());
            // Advanced by payloadBlockCount of the encrypted frame, not by one as in the
            // single-value commands.
            request.advanceCounter(AesBlockCipher.payloadBlockCount(resultValue));
        } else {
            resultValue = buffer;
        }
        gattCharacteristic.setValue(resultValue);
        gattProvider.getGatt().writeCharacteristic(gattCharacteristic);
    }

    private byte[] buildIpCommand(final ServerConfigRequest request, final int number) {
        // Pre-V5 header: mode marker (0xBB encrypted, 0xAA plain), command 25, then the two index
        // bytes.
        return new byte[]{
                request.isEncryptionEnabled() ? (byte) -69 : (byte) -86,
                25,
                (byte) (number >> 8),
                (byte) (number & 0xFF)
        };
    }

    private byte[] buildPortCommand(final ServerConfigRequest request, final int number) {
        // V5 header: mode marker, command 52, the two index bytes, then a trailing zero byte.
        return new byte[]{
                request.isEncryptionEnabled() ? (byte) -69 : (byte) -86,
                52,
                (byte) (number >> 8),
                (byte) (number & 0xFF),
                0
        };
    }

    /**
     * A null or malformed address throws InvalidInputException before conversion, so nothing is
     * written.
     */
    private byte[] buildIpAddressBytes(final String ip) {
        if (ip == null) {
            throw new InvalidInputException("No IP address string provided");
        }
        if (!InputValidators.isValidIpAddress(ip)) {
            throw new InvalidInputException("Provided ip address is incorrect");
        }
        return ValueConverter.ipToBytes(ip);
    }

    private byte[] buildIpBytes(final String ip) {
        if (ip == null) {
            throw new InvalidInputException("No IP address string provided");
        }
        // Both validators must accept the string here, which is stricter than the pre-V5 path that
        // checks isValidIpAddress alone.
        if (!InputValidators.isValidIpAddress(ip) || !InputValidators.isValidServerAddress(ip)) {
            throw new InvalidInputException("Provided IP address is incorrect");
        }
        return ValueConverter.encodeName32(ip);
    }
}
