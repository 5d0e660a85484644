/*
 * Checks the device's reply to a request over a TimeSetPayload and, if the reply passes, sends
 * CLOSE_CONNECTION to the state machine. handle reports 66% progress, takes the value from the
 * GattContext's characteristic and calls verifyResponse, which returns or throws. A wrong password
 * is reported as InvalidPinException. Every other failure is reported as InvalidCrcException,
 * InvalidResponseException or whatever checkStatus throws.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class PinAckHandler extends GattCharacteristicLocator<TimeSetPayload> {
    private OnProgressCallback onProgressCallback;

    PinAckHandler(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TimeSetPayload, GattProvider> stateMachine, ConnectionState state, GattProvider provider) {
        onProgressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();
        byte[] response = characteristic.getValue();

        verifyResponse(stateMachine.getContext(), response);

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void verifyResponse(TimeSetPayload context, byte[] response) {
        // The status at byte 2 is parsed and passed to checkStatus before byte 1 is checked.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);

        // Only replies whose byte 1 is 35 can pass; anything else ends in
        // InvalidResponseException.
        if (response[1] == 35) {
            int flag = 0x55;
            // When byte 0 is 0x66, the reply is replaced by the encryptType3String output before
            // the CRC check. The marker test below then reads byte 0 of the new array.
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
            // without. An OK reply with the other marker falls through to
            // InvalidResponseException.
            if (status == ResponseStatusParser.ResponseStatus.OK && response[0] == flag) {
                return;
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
