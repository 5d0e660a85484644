/*
 * Handles two kinds of events on the primary characteristic during an installation session. A
 * change notification carries a big-endian status record of at least 13 bytes; it is parsed into
 * InstallationData, passed to the request's callback and turned into a progress value, and the
 * session stays open while the device reports 1 to 300 seconds left. A read event only validates a
 * command reply, throwing on a bad CRC, a wrong password or another error status.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.InstallationData;
import pl.miberen.sdk.api.connection.nbiot.RegistrationStatus;
import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class InstallationDataReader extends GattCharacteristicLocator<InstallationDataRequest> {
    private final OnProgressCallback progressCallback;

    /**
     * @param progressCallback implementation of {@link OnProgressCallback}
     */
    InstallationDataReader(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Reads the byte as unsigned, so 0xFF gives 255 instead of -1.
     */
    private int decodeCount(final byte value) {
        return ValueConverter.unsignedByte(value);
    }

    @Override
    public void handle(final StateMachine<ConnectionState, InstallationDataRequest, GattProvider> stateMachine,
                            final ConnectionState state,
                            final GattProvider stateControl) {
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(stateControl.getGatt());
        InstallationDataRequest context = stateMachine.getContext();
        byte[] data = characteristic.getValue();
        if (state == ConnectionState.CHARACTERISTIC_CHANGED) {
            // A notification the context does not report as changed is dropped; setLastResponse
            // then records this one for the next comparison.
            if (!context.isChanged(data)) {
                return;
            }
            context.setLastResponse(data);
            InstallationData response = parseInstallationData(data);
            context.getCallback().onResult(response);
            int secondsLeft = response.getSecondsLeft();
            // Integer division maps the countdown to a percentage: 300 seconds left gives 0, 150
            // gives 50, 1 gives 99 and 0 gives 100, while values above 300 go negative, e.g. 330
            // gives -10.
            int progress = (300 - secondsLeft) / 3;
            progressCallback.onProgress(progress);
            // The handler waits for another notification while 1 to 300 seconds remain; 0 or
            // anything above 300 closes the connection.
            if (secondsLeft > 0 && secondsLeft <= 300) {
                return;
            }
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, stateControl);
        } else if (state == ConnectionState.CHARACTERISTIC_READ) {
            // The read path raises no event, so from this handler only a notification can move the
            // machine on.
            validateResponse(context, data);
        }
    }

    private void validateResponse(final InstallationDataRequest context, final byte[] value) {
        // A frame that is not exactly 5 bytes long, or that starts with neither 102 nor 85, is
        // ignored without error.
        if (value.length != 5 || value[0] != 102 && value[0] != 85) {
            return;
        }

        // The status is checked before the command byte, so INVALID_COMMAND, SENSOR_IS_BUSY or an
        // unknown code throws even in a reply to another command.
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(value[2]);
        ResponseStatusParser.checkStatus(responseStatus);

        if (value[1] != 43) {
            return;
        }
        // The CRC is checked before the status is judged, so a corrupt frame reports
        // InvalidCrcException whatever its status byte says.
        if (!Crc16.verifyCrc(context.getDeviceAddress(), value)) {
            throw new InvalidCrcException(ByteFormatter.toHexString(value));
        }
        if (responseStatus == ResponseStatusParser.ResponseStatus.OK) {
            return;
        }
        if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
            throw new InvalidPinException();
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }

    private int charToInt(final char value) {
        return value;
    }

    /**
     * Fields are read in order: seconds (2 bytes), temperature (2), RSSI (1), last connection time
     * (4), registration status (1), ping status (1), and version major and minor (1 each); a value
     * shorter than 13 bytes makes a get throw BufferUnderflowException.
     */
    private InstallationData parseInstallationData(final byte[] value) {
        ByteBuffer buff = ValueConverter.wrapBuffer(value, ByteOrder.BIG_ENDIAN);
        char secondsFromRegistration = buff.getChar();
        int seconds = charToInt(secondsFromRegistration);
        // The raw 16-bit value is sign-extended before scaling, so the temperature can be
        // negative.
        double temperature = ValueConverter.toScaledDouble(ValueConverter.signExtend16(buff.getChar()));
        int rssi = decodeCount(buff.get());
        Date timeOfLastConnectionAttempt = ValueConverter.toDate(buff.getInt());
        RegistrationStatus registrationStatus = ValueConverter.toRegistrationStatus(buff.get());
        InstallationData.PingStatus pingStatus = parsePingStatus(buff.get());
        byte versionMajor = buff.get();
        byte versionMinor = buff.get();
        String softwareVersion = new SoftwareVersion(versionMajor, versionMinor).toString();
        return new InstallationData(seconds, temperature, rssi, timeOfLastConnectionAttempt, registrationStatus, pingStatus, softwareVersion);
    }

    /**
     * Only 0 and 1 are accepted; any other byte aborts the parse with IllegalStateException.
     */
    private InstallationData.PingStatus parsePingStatus(final byte value) {
        switch (value) {
            case 0: {
                return InstallationData.PingStatus.FAILED;
            }
            case 1: {
                return InstallationData.PingStatus.SUCCESSFUL;
            }
            default: {
                throw new IllegalStateException("Unknown ping value: " + value);
            }
        }
    }
}
