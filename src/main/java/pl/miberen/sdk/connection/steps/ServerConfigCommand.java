/*
 * Builds the server configuration frame and writes it to the secondary characteristic. The frame
 * holds: a mode byte, opcode 0x05, the sync flag, the cloud UUID encoded by encodeName36, the port
 * as two big-endian bytes, and the encoded address. Inputs are checked before any bytes are built,
 * so a bad UUID or an address that is too long throws without a write. With encryption on, the
 * counter advances by the number of blocks the encrypted payload spans, not by one.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration;
import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.InputValidators;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidInputException;

/*
 * Class used to send new server configuration to the bluetooth device.
 */
class ServerConfigCommand extends GattCharacteristicLocator<ServerConnectionContext> {

    private OnProgressCallback progressCallback;

    ServerConfigCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    private void validateServerAddress(String serverAddress) {
        // The limit applies to the encoded bytes, not the character count. An address of exactly
        // 64 bytes is still accepted.
        if (encodeAddress(serverAddress).length > 64) {
            throw new InvalidInputException("Server address is too long");
        }
    }

    @Override
    public void handle(StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(gattProvider.getGatt());
        ServerConnectionContext context = stateMachine.getContext();
        ServerConfiguration config = context.getServerConfiguration();

        String cloudUUID = config.getCloudUUID();
        // An empty UUID is allowed and is replaced by SdkConstants.emptyUuid below. A non-empty
        // UUID must pass isValidUuid.
        if (!cloudUUID.isEmpty() && !InputValidators.isValidUuid(cloudUUID)) {
            throw new InvalidInputException("Provided UUID string is incorrect");
        }
        String address = config.getAddress();
        validateServerAddress(address);
        // The port is cast to char, which keeps its low 16 bits, so 8080 is sent as 0x1F 0x90. The
        // address is encoded a second time here, after validation.
        byte[] data = ByteArrays.concat(
                new byte[]{
                        (byte) (context.isEncryptionEnabled() ? 0xbb : 0xaa),
                        0x05
                },
                encodeSyncFlag(config.isSyncEnabled()),
                ValueConverter.encodeName36(!cloudUUID.isEmpty() ? cloudUUID : SdkConstants.emptyUuid.toString()),
                ValueConverter.charToBigEndian((char) config.getPort()),
                encodeAddress(address)
        );
        data = Crc16.appendCrc(context.getDeviceAddress(), data);
        if (context.isEncryptionEnabled()) {
            data = AesBlockCipher.encryptType2String(data, context.getEncryptionCounter(), context.getEncryptionKey());
            // Longer frames span several cipher blocks. The counter moves forward by that block
            // count, so the next message starts past all of them.
            int payloadBlockCount = AesBlockCipher.payloadBlockCount(data);
            context.advanceCounter(payloadBlockCount);
        }
        characteristic.setValue(data);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }

    private byte[] encodeAddress(String address) {
        return ByteFormatter.encodeString(address);
    }

    private byte[] encodeSyncFlag(boolean syncFlag) {
        return new byte[]{syncFlag ? (byte) 0x01 : (byte) 0x00};
    }
}
