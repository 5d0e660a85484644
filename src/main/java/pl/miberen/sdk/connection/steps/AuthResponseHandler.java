/*
 * Validates the device's reply to command 0x02 and, when it passes, raises NEXT_STATE so the state
 * machine moves on; any failed check throws instead, so the event is not raised. The reply is
 * checked in a fixed order: status byte, command byte, optional 0x66 transform with the shared
 * encryption counter, CRC over the device address, then the header expected for the current
 * encryption mode.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidGatewayPasswordException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Checks the response to command 0x02, failing when the device reports an incorrect gateway password.
 *
 * @param <CONTEXT> type of the connection context
 */
class AuthResponseHandler<CONTEXT extends CountedRequest> extends GattCharacteristicLocator<CONTEXT> {

    @Override
    public void handle(StateMachine<ConnectionState, CONTEXT, GattProvider> transitions, ConnectionState from, GattProvider arg) {
        // The argument must be a GattContext; it carries the characteristic whose read delivered
        // the reply.
        BluetoothGattCharacteristic characteristic = ((GattContext) arg).getCharacteristic();
        checkResponse(transitions.getContext(), characteristic.getValue());
        transitions.handleEvent(ConnectionState.NEXT_STATE, arg);
    }

    private void checkResponse(CountedRequest context, byte[] received) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(received[2]);
        ResponseStatusParser.checkStatus(status);
        if (received[1] != 0x02) {
            throw new InvalidResponseException(ByteFormatter.toHexString(received));
        }
        if (received[0] == 0x66) {
            received = AesBlockCipher.encryptType3String(received, context.getEncryptionCounter(), context.getEncryptionKey());
            // The shared counter advances only when a 0x66 reply was transformed, so later steps
            // use the next value.
            context.incrementEncryptionCounter();
        }
        if (!Crc16.verifyCrc(context.getDeviceAddress(), received)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(received));
        }
        final byte header = !context.isEncryptionEnabled() ? (byte) 0x55 : (byte) 0x66;
        // A reply with OK status but the wrong header, such as 0x55 while encryption is enabled,
        // falls through to the final InvalidResponseException.
        if (status == ResponseStatusParser.ResponseStatus.OK && received[0] == header) {
            // success
            return;
        }
        if (status == ResponseStatusParser.ResponseStatus.INCORRECT_CHECKSUM) {
            throw new InvalidGatewayPasswordException();
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(received));
    }

}
