/*
 * Validates the reply to command 0x2E, turns its configuration byte into a UUIDConfiguration,
 * stores that in the context and raises CLOSE_CONNECTION, after first reporting 66 percent
 * progress. Checks run in order: status, command byte, 0x66 transform, CRC with the device
 * address, expected header. A failed check throws before anything is stored. The byte mapping
 * matches UuidConfigWriteHandler for IMEI_AS_UUID (0x01).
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
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Reads the UUID configuration from the device's response and stores it in the context.
 */
class UuidConfigResponseHandler extends GattCharacteristicLocator<UuidConfigInfo> {

    private OnProgressCallback progressCallback;

    UuidConfigResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, UuidConfigInfo, GattProvider> transitions, ConnectionState from, GattProvider arg) {
        progressCallback.onProgress(66);
        // The argument must be a GattContext carrying the characteristic whose read delivered the
        // reply.
        BluetoothGattCharacteristic characteristic = ((GattContext) arg).getCharacteristic();
        UuidConfigInfo context = transitions.getContext();
        UUIDConfiguration uuidConfiguration = parseUuidResponse(context, characteristic.getValue());
        // Storing first means the parsed value is in place before CLOSE_CONNECTION is raised.
        context.setUuidConfiguration(uuidConfiguration);
        transitions.handleEvent(ConnectionState.CLOSE_CONNECTION, arg);
    }

    private UUIDConfiguration parseUuidResponse(UuidConfigInfo context, byte[] received) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(received[2]);
        ResponseStatusParser.checkStatus(status);
        if (received[1] != 0x2E) {
            throw new InvalidResponseException(ByteFormatter.toHexString(received));
        }
        if (received[0] == 0x66) {
            // The transform uses the current counter and leaves it unchanged.
            received = AesBlockCipher.encryptType3String(received, context.getEncryptionCounter(), context.getEncryptionKey());
        }
        if (!Crc16.verifyCrc(context.getDeviceAddress(), received)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(received));
        }
        final byte header = !context.isEncryptionEnabled() ? (byte) 0x55 : (byte) 0x66;
        if (status == ResponseStatusParser.ResponseStatus.OK && received[0] == header) {
            return parseUuidConfiguration(received);
        }
        if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            // INVALID_PASSWORD maps to InvalidPinException; other failures, including OK with the
            // wrong header, become InvalidResponseException.
            throw new InvalidPinException();
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(received));
    }

    private UUIDConfiguration parseUuidConfiguration(byte[] received) {
        ByteBuffer buf = ValueConverter.wrapBuffer(received, ByteOrder.BIG_ENDIAN);
        // Byte 3 of the checked reply holds the code; 0x01 means IMEI_AS_UUID, and every other
        // value, such as 0xFF or 0x00, gives CUSTOM_UUID.
        byte uuidConfigurationCode = buf.get(3);
        return uuidConfigurationCode == 0x01
                ? UUIDConfiguration.IMEI_AS_UUID
                : UUIDConfiguration.CUSTOM_UUID;
    }

}
