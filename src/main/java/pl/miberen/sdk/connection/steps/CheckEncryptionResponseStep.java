/*
 * Validates the device's reply to the encryption counter request and stores the counter in the
 * shared request context. The reply is taken from the GattContext event, then checked for status,
 * header and CRC. The handler then refuses to go on when encryption is enabled but no key is held.
 * Only when every check passes does it fire NEXT_STATE, so the following step runs with the
 * counter already set.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidEncryptionKeyException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class CheckEncryptionResponseStep<CONTEXT extends CountedRequest> extends GattCharacteristicLocator<CONTEXT> {
    @Override
    public void handle(StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        BluetoothGattCharacteristic characteristic = ((GattContext) context).getCharacteristic();
        checkEncryptionResponse(stateMachine.getContext(), characteristic.getValue());
        checkKeyPresent(stateMachine.getContext());
        stateMachine.handleEvent(ConnectionState.NEXT_STATE, context);
    }

    private void checkEncryptionResponse(CONTEXT device, byte[] bytes) {
        // Byte 2 carries the status; it is parsed and handed to checkStatus before the header
        // bytes are looked at.
        ResponseStatus status = ResponseStatusParser.parseStatus(bytes[2]);
        ResponseStatusParser.checkStatus(status);
        // 0x12 matches the command byte written by WriteEncryptionRequestStep. Any other header,
        // or a non-OK status with a valid CRC, falls through to InvalidResponseException.
        if (bytes[0] == 0x55 && bytes[1] == 0x12) {
            if (Crc16.verifyCrc(device.getDeviceAddress(), bytes)) {
                if (status == ResponseStatus.OK) {
                    // ByteBuffer reads big-endian by default, so reply bytes 3..6 of 00 00 01 2C
                    // store a counter of 300.
                    device.setCount(ByteBuffer.wrap(bytes).getInt(3));
                    return;
                }
            } else {
                throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }

    private void checkKeyPresent(CONTEXT device) {
        // Checked after the counter is stored, so a setup with encryption on and an empty key
        // fails even when the reply itself was valid.
        if (device.isEncryptionEnabled() && device.getEncryptionKey().isEmpty()) {
            throw new InvalidEncryptionKeyException();
        }
    }
}
