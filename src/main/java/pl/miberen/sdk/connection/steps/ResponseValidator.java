/*
 * Checks the device's reply to a preceding write and then moves the state machine to
 * CLOSE_CONNECTION. handle takes the characteristic from the event and validates its value using
 * the context's device address. The next event is fired only on success; any failed check throws
 * instead, so no transition happens.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidManufacturerKeyException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Validates received response (write step result)
 */
class ResponseValidator extends GattCharacteristicLocator<IntRangeRecord> {

    private OnProgressCallback progressCallback;

    /**
     * Construct response validator step
     *
     * @param progressCallback set the current connection progress
     */
    ResponseValidator(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, IntRangeRecord, GattProvider> stateMachine,
            final ConnectionState state,
            final GattProvider event) {
        // The value 66 follows the 33 reported by the write steps.
        progressCallback.onProgress(66);
        final GattProvider provider = event;
        // The event must be a GattContext, or this cast throws.
        final BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();
        final IntRangeRecord request = stateMachine.getContext();
        validateResponse(request.getDeviceAddress(), characteristic.getValue());
        // Reached only when validateResponse returned without throwing.
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    /**
     * Validate response, throws exception if not valid
     *
     * @param manufacturerKey manufacturer key
     * @param data            data to validate
     */
    private void validateResponse(final String manufacturerKey, final byte[] data) {
        // The reply must start with 'U' followed by 0x0D. Because data[2] is also read below, the
        // value must hold at least three bytes.
        if (data[0] != 'U' || data[1] != 0x0D) {
            throw new InvalidResponseException(ByteFormatter.toHexString(data));
        }
        // The CRC key is the device address, the same key the writers pass to appendCrc.
        final boolean hasCorrectCrc = Crc16.verifyCrc(manufacturerKey, data);
        if (!hasCorrectCrc) {
            throw new InvalidCrcException(ByteFormatter.toHexString(data));
        }
        // The third byte carries the status. INVALID_PASSWORD becomes
        // InvalidManufacturerKeyException, and any other non-OK status becomes
        // InvalidResponseException with the hex dump.
        final ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(data[2]);
        if (responseStatus != ResponseStatusParser.ResponseStatus.OK) {
            if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD)
                throw new InvalidManufacturerKeyException();
            else
                throw new InvalidResponseException(ByteFormatter.toHexString(data));
        }
    }

}
