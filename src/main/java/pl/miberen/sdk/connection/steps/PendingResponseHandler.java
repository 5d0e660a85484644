package pl.miberen.sdk.connection.steps;

import android.os.Handler;
import android.os.Looper;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Re-reads the characteristic while the device reports a pending status, then closes the connection.
 */
class PendingResponseHandler extends GattCharacteristicLocator<ValueHolder> {

    /**
     * Represents the possible statuses when reading the BLE characteristic.
     */
    private enum ReadStatus {
        OK,
        PENDING,
    }

    @Override
    public void handle(StateMachine<ConnectionState, ValueHolder, GattProvider> transitions, ConnectionState from, GattProvider arg) {
        GattContext context = (GattContext) arg;
        byte[] receivedData = context.getCharacteristic().getValue();
        ReadStatus status = parseStatus(receivedData);
        // Every PENDING reply schedules another read 100 ms later on the main thread. This handler
        // sets no limit on the number of retries.
        if (status == ReadStatus.PENDING) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> context.getGatt().readCharacteristic(context.getCharacteristic()), 100);
        } else {
            transitions.handleEvent(ConnectionState.CLOSE_CONNECTION, arg);
        }
    }

    /**
     * Parses the status of the response.
     *
     * @param data The raw response data.
     * @return The status of the response.
     * @throws InvalidResponseException if the response does not match the expected format.
     */
    private ReadStatus parseStatus(byte[] data) {
        // Byte 0 is the header and byte 1 the status. The status is parsed before the header is
        // checked.
        ResponseParser.ResponseStatus status = ResponseParser.parseStatus(data[1]);
        // Only a 0x55 header with status OK or PENDING is accepted. Any other header or status
        // throws InvalidResponseException.
        if (data[0] == (byte) 0x55) {
            if (status == ResponseParser.ResponseStatus.OK) {
                return ReadStatus.OK;
            }
            if (status == ResponseParser.ResponseStatus.PENDING) {
                return ReadStatus.PENDING;
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(data));
    }

}
