/*
 * Validates the device's reply to a settings read and stores the parsed ChannelSettings in the
 * context before firing NEXT_STATE. The context's firmware flag selects the expected response type
 * and the parser, and its encryption flag selects the expected mode byte. A decrypted reply also
 * advances the shared encryption counter for later frames.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;

class ReadResponseStep<CONTEXT extends SensorDeviceState> extends GattCharacteristicLocator<CONTEXT> {

    @Override
    public void handle(final StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        BluetoothGattCharacteristic gattCharacteristic = ((GattContext) gattProvider).getCharacteristic();
        final CONTEXT context = stateMachine.getContext();
        checkResponse(gattCharacteristic.getValue(), context);
        stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
    }


    private void checkResponse(final byte[] value, final CONTEXT context) {
        // Status comes from byte 2, and checkStatus is applied to it before the type byte is
        // examined.
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);
        ResponseStatusParser.checkStatus(status);
        // Modern firmware replies with type 0x36 and older firmware with 0x14; the check is made
        // on the raw frame before decryption.
        int expectedType = context.isModernFirmware() ? 0x36 : 0x14;
        if (value[1] != expectedType) {
            throw new InvalidCrcException(ByteFormatter.toHexString(value));
        }

        // 0x66 marks an encrypted response, which is decrypted before the CRC check
        byte[] responseValue;
        if (value[0] == 102) {
            responseValue = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
            // Advanced after decrypting, so the next encrypted frame in the session uses the
            // following counter value.
            context.incrementEncryptionCounter();
        } else {
            responseValue = value;
        }

        if (!Crc16.verifyCrc(context.getDeviceAddress(), responseValue)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(responseValue));
        }

        boolean mode = context.isEncryptionEnabled();

        final byte expectedMode = mode ? (byte) 102 : (byte) 85;

        if (status == ResponseStatusParser.ResponseStatus.OK && responseValue[0] == expectedMode) {
            final ChannelSettings settings;
            // Modern-firmware replies go to parseBytes and older ones to parseInts, matching the
            // type byte checked above.
            if (context.isModernFirmware()) {
                settings = ChannelSettings.parseBytes(responseValue);
            } else {
                settings = ChannelSettings.parseInts(responseValue);
            }
            context.setSettings(settings);
            return;
        }
        // Any other non-OK status, or OK with the wrong mode byte, ends in InvalidCrcException
        // carrying the frame as hex.
        if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            throw new InvalidPinException();
        }
        throw new InvalidCrcException(ByteFormatter.toHexString(responseValue));
    }
}
