/*
 * Validates the device's reply to a PeriodRequest and, if it is accepted, fires CLOSE_CONNECTION
 * to move the state machine to its closing step. A rejected reply throws, so the machine does not
 * advance. An accepted reply has 0x02 as its second byte and passes a CRC check tied to the device
 * address. It also reports an OK status, and its first byte must be 0x66 with encryption on or
 * 0x55 with it off.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class PinCommandResponseHandler extends GattCharacteristicLocator<PeriodRequest> {

    private OnProgressCallback progressCallback;

    PinCommandResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, PeriodRequest, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {

        progressCallback.onProgress(66);
        // The cast assumes the read step handed over a GattContext that still holds the
        // characteristic it just read.
        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();

        validateResponse(stateMachine.getContext(), characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }


    private void validateResponse(PeriodRequest request, byte[] bytes) {
        // The status byte is parsed and checked before anything else. A reply shorter than three
        // bytes throws ArrayIndexOutOfBoundsException here.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(bytes[2]);
        ResponseStatusParser.checkStatus(status);

        // Any reply whose second byte is not 0x02 skips every check below and ends in
        // InvalidResponseException.
        if (bytes[1] == 0x02) {

            int expectedStatus = 0x66;
            // 0x66 marks an encrypted response
            if (bytes[0] == (byte) 0x66) {
                // A first byte of 0x66 marks an encrypted frame, which goes through the cipher
                // with the request's counter and key before its CRC is checked.
                bytes = AesBlockCipher.encryptType3String(bytes, request.getEncryptionCounter(), request.getEncryptionKey());
            }

            if (!Crc16.verifyCrc(request.getDeviceAddress(), bytes)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
            }

            // Plain sessions expect 0x55 as the first byte, and encrypted sessions keep the
            // default of 0x66.
            if (!request.isEncryptionEnabled()) {
                expectedStatus = 0x55;
            }

            if (status == ResponseStatusParser.ResponseStatus.OK && bytes[0] == expectedStatus) {
                return;
            } else if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                // Only INVALID_PASSWORD maps to InvalidPinException. Other statuses and a first
                // byte that does not match fall through to InvalidResponseException.
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }
}
