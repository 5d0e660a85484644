/*
 * Checks the device's reply to a configuration write and, if the reply passes, sends
 * CLOSE_CONNECTION to the state machine. handle reports 66% progress, takes the characteristic
 * value from the GattContext and passes it to verifyResponse, which either returns or throws. If
 * it throws, the handleEvent call never runs.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ConfigAckHandler extends GattCharacteristicLocator<SimpleConfig> {
    private OnProgressCallback onProgressCallback;

    ConfigAckHandler(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SimpleConfig, GattProvider> stateMachine, ConnectionState state, GattProvider provider) {
        onProgressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();
        byte[] response = characteristic.getValue();

        verifyResponse(stateMachine.getContext(), response);

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void verifyResponse(SimpleConfig context, byte[] response) {
        // The status sits at byte 2 and goes through checkStatus before the command byte is looked
        // at. Any status that checkStatus rejects ends the check there.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        // Only a reply whose byte 1 is 3 can pass. Any other value falls through to the
        // InvalidResponseException at the end.
        if (response[1] == 3) {
            int flag = 0x55;
            // When byte 0 is 0x66, the whole reply is first replaced by the output of
            // encryptType3String, using the context's counter and key. The CRC and the marker
            // tests below then run on those new bytes.
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            if (context.isEncryptionEnabled()) {
                flag = 0x66;
            }

            // The marker must match the context's mode: 0x66 when encryption is enabled, 0x55 when
            // it is not. For example, an unencrypted context that gets an OK reply starting with
            // 0x66 ends in InvalidResponseException. So does any status other than OK or
            // INVALID_PARAMETERS.
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == flag) {
                return;
            }

            if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided encryption config parameters are incorrect");
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
