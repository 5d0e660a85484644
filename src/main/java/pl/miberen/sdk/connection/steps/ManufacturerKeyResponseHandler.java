/*
 * Verifies the device's answer to the manufacturer key command and raises CLOSE_CONNECTION when
 * the answer is accepted. Every rejection is thrown out of handle. Unlike the handlers for
 * encrypted replies, this one checks the reply as received, with no decoding step, and keys the
 * CRC by the context's device address.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidManufacturerKeyException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

/*
 * Class used to handle manufacturer key response.
 */
class ManufacturerKeyResponseHandler extends GattCharacteristicLocator<IndexedCommand> {

    private OnProgressCallback progressCallback;

    ManufacturerKeyResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IndexedCommand, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
        byte[] response = characteristic.getValue();
        // The context's device address is passed as the CRC key, the same value the command used
        // when it was framed.
        verifyResponse(stateMachine.getContext().getDeviceAddress(), response);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private void verifyResponse(String deviceKey, byte[] response) {
        ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        // The header check comes before the CRC check, so a reply with the wrong opcode is
        // reported as an invalid response even if its CRC would also fail.
        if (!(response[0] == (byte) 0x55 && response[1] == (byte) 0x1b)) {
            throw new InvalidResponseException(ByteFormatter.toHexString(response));
        }
        if (!Crc16.verifyCrc(deviceKey, response)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(response));
        } else {
            if (status == ResponseStatus.OK) {
                return;
            }
            // INVALID_PASSWORD here means the key was refused, and it is reported as
            // InvalidManufacturerKeyException. Other statuses fall through to
            // InvalidResponseException.
            if (status == ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidManufacturerKeyException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }
}
