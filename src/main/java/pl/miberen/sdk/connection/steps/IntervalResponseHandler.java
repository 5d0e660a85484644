/*
 * Parses the reply to command 0x2A into a four-byte integer, stores it in the context through
 * setPin and then raises CLOSE_CONNECTION, after first reporting 66 percent progress. Checks run
 * in order: status byte, command byte, 0x66 transform, CRC with the device address, expected
 * header. A failed check throws, and the event is never raised.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class IntervalResponseHandler extends GattCharacteristicLocator<PinContext> {

    private OnProgressCallback progressCallback;

    IntervalResponseHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, PinContext, GattProvider> transitions, ConnectionState from, GattProvider arg) {
        progressCallback.onProgress(66);
        // Reads the value currently held by the primary characteristic rather than one passed in
        // with the event.
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(arg.getGatt());
        transitions.getContext().setPin(parseIntegerResponse(transitions.getContext(), characteristic.getValue()));
        transitions.handleEvent(ConnectionState.CLOSE_CONNECTION, arg);
    }

    private Integer parseIntegerResponse(PinContext context, byte[] received) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(received[2]);
        ResponseStatusParser.checkStatus(status);
        if (received[1] != 0x2A) {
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
            ByteBuffer buf = ValueConverter.wrapBuffer(received, ByteOrder.BIG_ENDIAN);
            // Reads bytes 3 to 6 as a big-endian int; for example, 00 00 01 2C there gives 300.
            return buf.getInt(3);
        }
        if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            // An INVALID_PASSWORD status is reported as InvalidPinException; other non-OK outcomes
            // become InvalidResponseException with the hex dump.
            throw new InvalidPinException();
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(received));
    }

}
