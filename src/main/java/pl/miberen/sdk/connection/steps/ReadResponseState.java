/*
 * Handles the device's reply to a request. It checks the plain header and status bytes, decrypts
 * the reply when the session is encrypted, verifies its CRC against the device address, and parses
 * it into a MeasurementHeader sized by the channel settings. The header is stored in the shared
 * ChannelConfig as a new ChunkBuffer. If the context then reports ready, a two-byte reply with a
 * CRC is written back; otherwise the machine receives CLOSE_CONNECTION.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class ReadResponseState extends GattCharacteristicLocator<ChannelConfig> {

    @Override
    public void handle(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        BluetoothGatt gatt = gattProvider.getGatt();
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gatt);
        ChannelConfig context = stateMachine.getContext();
        // checkResponse reads bytes 0 to 2 of the raw value, so a reply shorter than three bytes
        // throws ArrayIndexOutOfBoundsException before any decryption.
        checkResponse(context, characteristic.getValue());
        byte[] rawValue = decryptAndVerify(context, characteristic.getValue());
        ChannelSettings channelConfig = context.getSettings();
        // The payload size and channel map come from the ChannelSettings already held in the
        // context, so those settings must be set before this step runs.
        MeasurementHeader header = new MeasurementHeader(rawValue, channelConfig.getPayloadSize(), channelConfig.getChannelTypes(), context.getVersion());
        context.setState(new ChunkBuffer(header));
        if (context.isReady()) {
            writeResponse(context, characteristic, gattProvider);
        } else {
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, null);
        }
    }

    private void checkResponse(ChannelConfig gattContext, byte[] value) {
        // the header byte differs between encrypted and plain sessions
        int expectedHeader = gattContext.isEncryptionEnabled()
                ? 102
                : 85;
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);
        // checkStatus runs before the header comparison, so it acts on a bad status before
        // InvalidResponseException can be thrown. The status is also compared to OK again below.
        ResponseStatusParser.checkStatus(status);
        if (value[0] != expectedHeader || value[1] != 4 || status != ResponseStatusParser.ResponseStatus.OK) {
            throw new InvalidResponseException(ByteFormatter.toHexString(value));
        }
    }

    private byte[] decryptAndVerify(ChannelConfig context, byte[] value) {
        byte[] toCheck = value;
        if (context.isEncryptionEnabled()) {
            // The status at byte 2 stays plain (checkResponse reads it first), so decryption starts at byte 3.
            toCheck = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
            // Each decrypt and each encrypted write advances the counter by one. The write in
            // writeResponse therefore uses the value after this increment.
            context.incrementEncryptionCounter();
        }
        if (!Crc16.verifyCrc(context.getDeviceAddress(), toCheck)) throw new InvalidCrcException(ByteFormatter.toHexString(toCheck));
        return toCheck;
    }

    private void writeResponse(ChannelConfig context, BluetoothGattCharacteristic characteristic, GattProvider gattProvider) {
        byte[] buffer = new byte[2];
        buffer[0] = context.isEncryptionEnabled()
                ? (byte) -69
                : (byte) -86;
        buffer[1] = 1;
        // The CRC is appended before encryption, so it covers the two plain bytes.
        byte[] crc = Crc16.appendCrc(context.getDeviceAddress(), buffer);
        if (context.isEncryptionEnabled()) {
            crc = AesBlockCipher.encryptType2Bytes(crc, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(crc);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
