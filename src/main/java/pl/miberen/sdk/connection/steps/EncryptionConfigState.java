/*
 * Checks the reply to an encryption-config write, then ends the exchange. handle reports 66
 * percent progress and reads the GattContext's characteristic value. It passes that value with the
 * StringListConfig context to validateEncryptionResponse, and any exception there stops
 * CLOSE_CONNECTION from firing. A reply passes only when byte 1 is 0x06, the CRC keyed by the
 * device address matches, the status is OK and the first byte equals the ack for the config's
 * encryption setting.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class EncryptionConfigState extends GattCharacteristicLocator<StringListConfig> {
    private OnProgressCallback progressCallback;

    EncryptionConfigState(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, StringListConfig, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        GattContext gattContext = (GattContext) gattProvider;
        BluetoothGattCharacteristic primaryCharacteristic = gattContext.getCharacteristic();
        StringListConfig config = stateMachine.getContext();
        byte[] valueResponse = primaryCharacteristic.getValue();
        validateEncryptionResponse(config, valueResponse);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private void validateEncryptionResponse(StringListConfig config, byte[] response) {
        // The status in response[2] is read from the raw bytes and passed to checkStatus before
        // the header or CRC is looked at.
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        if (response[1] == 0x06) {
            // encrypted replies start with 0x66 and are decrypted before the CRC check
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, config.getEncryptionCounter(), config.getEncryptionKey());
            }

            final boolean isCrcOk = Crc16.verifyCrc(config.getDeviceAddress(), response);
            if (!isCrcOk) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            // response[0] is read after the decryption step, and a matching CRC is not enough: it
            // must also equal 0x66 when encryption is enabled, or 0x55 when it is not.
            int expectedAck = config.isEncryptionEnabled() ? 0x66 : 0x55;
            if (responseStatus == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedAck) {
                return;
            }

            if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided encryption config parameters are incorrect");
            }
        }

        // Reached when byte 1 is not 0x06, or when the CRC matched but neither the accepted case
        // nor INVALID_PARAMETERS applied.
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
