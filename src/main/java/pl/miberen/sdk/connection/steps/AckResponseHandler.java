/*
 * Checks a device's reply to an earlier command and, if the reply is accepted, moves the
 * connection state machine on to closing. handle reports progress and reads the frame held by the
 * GattContext characteristic. It passes the frame to checkResponse, which throws on any rejected
 * reply, so CLOSE_CONNECTION is raised only for accepted frames.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class AckResponseHandler extends GattCharacteristicLocator<NamedNumber> {
    private OnProgressCallback progressCallback;

    AckResponseHandler(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, NamedNumber, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        // Integer arithmetic makes 100*2/3 equal 66, so 66 is reported.
        progressCallback.onProgress(100*2/3);

        final BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();

        checkResponse(characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void checkResponse(final byte[] value) {
        // The status is read from byte 2 before the frame's length or type is checked, so a frame
        // shorter than three bytes throws ArrayIndexOutOfBoundsException here.
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);

        ResponseStatusParser.checkStatus(status);

        // Only a plain 0x55 frame with command byte 0x03 can pass. There is no CRC check or
        // decryption here, so a 0x66 frame ends in InvalidResponseException.
        if (value[0] == (byte) 0x55 && value[1] == 0x03) {

            if (status == ResponseStatusParser.ResponseStatus.OK) {
                return;
            }

            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }

}
