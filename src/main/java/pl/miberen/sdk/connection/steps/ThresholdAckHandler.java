/*
 * Checks the device's reply to a threshold write over a ScanResultWithThresholds context and, if
 * the reply passes, sends CLOSE_CONNECTION to the state machine. handle reports 80% progress,
 * takes the characteristic value from the GattContext and calls verifyResponse, which returns or
 * throws. A wrong password becomes InvalidPinException and a parameter rejection becomes
 * InvalidInputException. Every other failure becomes InvalidCrcException, InvalidResponseException
 * or whatever checkStatus throws.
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
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ThresholdAckHandler extends GattCharacteristicLocator<ScanResultWithThresholds> {
    private OnProgressCallback onProgressCallback;

    ThresholdAckHandler(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> stateMachine, ConnectionState state, GattProvider provider) {
        onProgressCallback.onProgress(80);
        BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();
        byte[] response = characteristic.getValue();

        verifyResponse(stateMachine.getContext(), response);

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void verifyResponse(ScanResultWithThresholds context, byte[] response) {
        // Byte 2 is parsed and passed to checkStatus before the command byte is checked.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        // Only replies whose byte 1 is 37 can pass; anything else ends in
        // InvalidResponseException.
        if (response[1] == 37) {
            int flag = 0x55;

            // When byte 0 is 0x66, the reply is replaced by the encryptType3String output before
            // the CRC check. Byte 0 of that new array is what the marker test reads.
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            if (context.isEncryptionEnabled()) {
                flag = 0x66;
            }

            // OK passes only if the marker matches the context: 0x66 with encryption enabled, 0x55
            // without. An OK with the other marker falls through to InvalidResponseException. So
            // does any status not handled here.
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == flag) {
                return;
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided threshold values are incorrect");
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
