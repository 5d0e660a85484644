/*
 * Validates the device's reply after a server configuration write, then raises CLOSE_CONNECTION,
 * after first reporting 66 percent progress. Checks run in order: status byte, command byte (which
 * depends on the stored software version), 0x66 transform, CRC with the device address, expected
 * header. Any failed check throws, so this handler does not raise the close event.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Handles the response for configuring the IoT server, including status validation.
 */
class ServerConfigWriteResponseHandler extends GattCharacteristicLocator<ServerConfigRequest> {

    private OnProgressCallback progressCallback;

    ServerConfigWriteResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ServerConfigRequest, GattProvider> transitions, ConnectionState from, GattProvider arg) {
        progressCallback.onProgress(66);
        // The argument must be a GattContext carrying the characteristic whose read delivered the
        // reply.
        BluetoothGattCharacteristic characteristic = ((GattContext) arg).getCharacteristic();
        checkServerConfigResponse(transitions.getContext(), characteristic.getValue());
        transitions.handleEvent(ConnectionState.CLOSE_CONNECTION, arg);
    }

    private void checkServerConfigResponse(ServerConfigRequest context, byte[] received) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(received[2]);
        ResponseStatusParser.checkStatus(status);
        // the command code depends on the device software version
        int expectedCommand = context.isAtLeastV5() ? 0x34 : 0x19;
        if (received[1] != expectedCommand) {
            throw new InvalidResponseException(ByteFormatter.toHexString(received));
        }
        if (received[0] == 0x66) {
            // The transform uses the current counter and leaves it unchanged.
            received = AesBlockCipher.encryptType3String(received, context.getEncryptionCounter(), context.getEncryptionKey());
        }
        if (!Crc16.verifyCrc(context.getDeviceAddress(), received)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(received));
        }
        final byte header = !context.isEncryptionEnabled() ? (byte) 0x55 : (byte) 0x66;
        if (status == ResponseStatusParser.ResponseStatus.OK && received[0] == header) {
            // success
            return;
        }
        // Each of the two specific failures maps to its own exception; any other status, or OK
        // with the wrong header, ends in InvalidResponseException.
        if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            throw new InvalidPinException();
        }
        if (status == ResponseStatusParser.ResponseStatus.INVALID_PARAMETERS) {
            throw new InvalidInputException("Provided server config parameters are incorrect");
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(received));
    }

}
