/*
 * Checks the device's reply to a delay request and raises CLOSE_CONNECTION on the state machine
 * when the reply is accepted. Any rejection is thrown out of handle instead. The reply is taken
 * from the characteristic held by the GattContext. The encryption flag, counter, key and device
 * address come from the same IndexedRequest that the delay command used.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class DelayResponseHandler extends GattCharacteristicLocator<IndexedRequest> {

    private OnProgressCallback progressCallback;

    DelayResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IndexedRequest, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
        byte[] response = characteristic.getValue();
        IndexedRequest request = stateMachine.getContext();
        verifyResponse(request, response);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }


    private void verifyResponse(final IndexedRequest request, byte[] response) {
        // The status comes from byte 2 of the reply as received, and checkStatus runs on it before
        // the opcode or CRC is looked at.
        ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        if (response[1] == (byte) 0x27) {
            // A reply that starts with 0x66 is passed through encryptType3String, using the
            // current counter and key, before its CRC is verified.
            if (response[0] == (byte) 0x66) {
                response = AesBlockCipher.encryptType3String(response, request.getEncryptionCounter(),
                        request.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(request.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // Success needs status OK and a first byte matching the request's mode: 0x66 when
            // encryption is on, 0x55 when it is off. A mismatch falls through to the
            // invalid-response exception.
            if (status == ResponseStatus.OK &&
                    response[0] == (request.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55)) {
                return;
            }
            // A wrong PIN is reported as InvalidPinException. Any other outcome that reaches this
            // point, or any other opcode, ends in InvalidResponseException.
            if (status == ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
