/*
 * Checks the device's reply to the server configuration frame and raises CLOSE_CONNECTION on
 * success. Any rejection is thrown out of handle. The reply comes from the GattContext's
 * characteristic and is checked against the same ServerConnectionContext, in this order: status
 * byte, opcode 0x05, decoding of replies that start with 0x66, CRC keyed by the device address,
 * then a mode check.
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
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ServerConfigResponseHandler extends GattCharacteristicLocator<ServerConnectionContext> {

    private OnProgressCallback progressCallback;

    ServerConfigResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
        byte[] response = characteristic.getValue();
        ServerConnectionContext context = stateMachine.getContext();
        verifyResponse(context, response);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private void verifyResponse(final ServerConnectionContext context, byte[] response) {
        ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        if (response[1] == (byte) 0x05) {
            // Decoding uses the counter as it stands now, after the command step advanced it by
            // the payload's block count.
            if (response[0] == (byte) 0x66) {
                response = AesBlockCipher.encryptType3String(response, context.getEncryptionCounter(),
                        context.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(context.getDeviceAddress(), response)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }
            // Success needs status OK and a first byte of 0x66 in encrypted mode, or 0x55 in plain
            // mode.
            if (status == ResponseStatus.OK &&
                    response[0] == (context.isEncryptionEnabled() ? (byte) 0x66 : (byte) 0x55)) {
                return;
            }
            // Parameter errors are reported as InvalidInputException, while other mismatches fall
            // through to InvalidResponseException.
            if (status == ResponseStatus.INVALID_PARAMETERS) {
                throw new InvalidInputException("Provided server config parameters are incorrect");
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

}
