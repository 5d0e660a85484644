/*
 * Checks the device's reply after it has been read from the GATT characteristic, then fires
 * CLOSE_CONNECTION on the state machine. handle reports 66% progress, takes the bytes from the
 * GattContext that delivered the read, and passes them to checkResponse. checkResponse throws on a
 * wrong header, a failed CRC or a status other than OK, so the close event is raised only for a
 * reply that passes all three checks.
 */
package pl.miberen.sdk.connection.steps;

import static pl.miberen.sdk.connection.steps.ConnectionState.CLOSE_CONNECTION;
import static pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus.INVALID_PASSWORD;
import static pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus.OK;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidManufacturerKeyException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class CheckResponseStep2 extends GattCharacteristicLocator<TimestampedValue> {

    /**
     * Receives the 66% mark before any checking starts, so progress is reported even when the
     * reply is rejected.
     */
    private OnProgressCallback progressCallback;

    CheckResponseStep2(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TimestampedValue, GattProvider> stateMachine, ConnectionState transition, GattProvider gattProvider) {
        progressCallback.onProgress(66);
        // The provider is cast to GattContext, so this step relies on the state machine handing it
        // the GattContext that holds the characteristic just read; any other GattProvider fails
        // here with a ClassCastException.
        BluetoothGattCharacteristic bluetoothGattCharacteristic = ((GattContext) gattProvider).getCharacteristic();
        // The device address is used as the CRC key, matching how the request writers append their
        // CRC with context.getDeviceAddress().
        checkResponse(stateMachine.getContext().getDeviceAddress(), bluetoothGattCharacteristic.getValue());
        stateMachine.handleEvent(CLOSE_CONNECTION, gattProvider);
    }

    /**
     * Checks run in a fixed order: header, then CRC, then status. Bytes 0 and 1 must be 0x55 and
     * 0x0C, and byte 2 is parsed only after the CRC passes, so the message must hold at least
     * three bytes.
     */
    private void checkResponse(String key, byte[] message) {
        if (message[0] != 0x55 || message[1] != 0x0C) {
            throw new InvalidResponseException(ByteFormatter.toHexString(message));
        }
        if (!Crc16.verifyCrc(key, message)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(message));
        }
        ResponseStatus parsedResponse = ResponseStatusParser.parseStatus(message[2]);
        // INVALID_PASSWORD gets its own exception so callers can tell a wrong key apart from any
        // other rejected status, which is reported with the raw bytes in hex.
        if (parsedResponse != OK) {
            if (parsedResponse == INVALID_PASSWORD) {
                throw new InvalidManufacturerKeyException();
            } else {
                throw new InvalidResponseException(ByteFormatter.toHexString(message));
            }
        }
    }
}
