/*
 * Validates the reply to command 0x39 and decodes it into a CellularStatistics object, which is
 * stored on the SettingsMessage before CLOSE_CONNECTION is fired. validateStatistics checks the
 * status, command byte, optional decryption, CRC and header. parseStatistics then walks a
 * big-endian buffer from offset 3 through fixed-width fields and hands each one to a small parser.
 * Several parsers map a reserved all-ones value to null. The enum parsers throw
 * IllegalArgumentException on any code they don't list, so one unknown byte fails the whole read.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.CellularStatistics;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

/**
 * Checks the response to command 0x39 and parses the cellular statistics it carries,
 * starting at offset 3.
 */
class CellularStatisticsState extends GattCharacteristicLocator<SettingsMessage> {
    private OnProgressCallback callback;

    CellularStatisticsState(OnProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Codes 0, 1 and 2 map to UNKNOWN, NBIOT and LTE_M; any other byte throws rather than falling
     * back to UNKNOWN.
     */
    @NonNull
    private CellularStatistics.CurrentTechnology parseCurrentTechnology(byte valueToParse) {
        switch (valueToParse) {
            case 0:
                return CellularStatistics.CurrentTechnology.UNKNOWN;
            case 1:
                return CellularStatistics.CurrentTechnology.NBIOT;
            case 2:
                return CellularStatistics.CurrentTechnology.LTE_M;
            default:
                throw new IllegalArgumentException("Unknown current technology: " + valueToParse);
        }
    }

    /**
     * The byte is signed, so case -1 matches a raw 0xFF, which yields LEVEL_UNKNOWN; 0 to 2 map to
     * the numbered levels.
     */
    @NonNull
    private CellularStatistics.EclLevel parseEclLevel(byte valueToParse) {
        switch (valueToParse) {
            case -1:
                return CellularStatistics.EclLevel.LEVEL_UNKNOWN;
            case 0:
                return CellularStatistics.EclLevel.LEVEL_0;
            case 1:
                return CellularStatistics.EclLevel.LEVEL_1;
            case 2:
                return CellularStatistics.EclLevel.LEVEL_2;
            default:
                throw new IllegalArgumentException("Unknown ecl level: " + valueToParse);
        }
    }

    /**
     * Reads the byte as unsigned 0 to 255 and treats 255 (raw 0xFF) as absent, so the result is
     * null or 0 to 254. Example: 0x1E gives 30.
     */
    @Nullable
    private Integer parseOptionalValue(byte valueToParse) {
        int value = ValueConverter.unsignedByte(valueToParse);
        if (value == 255) {
            return null;
        }
        return value;
    }

    @NonNull
    private CellularStatistics.SimCardStatus parseSimCardStatus(byte valueToParse) {
        switch (valueToParse) {
            case 0:
                return CellularStatistics.SimCardStatus.OK;
            case 1:
                return CellularStatistics.SimCardStatus.NOT_DETECTED_OR_ERROR;
            case 2:
                return CellularStatistics.SimCardStatus.PIN_REQUIRED;
            default:
                throw new IllegalArgumentException("Unknown sim card status: " + valueToParse);
        }
    }

    /**
     * Treats the byte as bit flags: value 2 adds NBIOT and value 4 adds LTE_M, in that order, and
     * every other bit is ignored. Example: 0x06 gives [NBIOT, LTE_M], 0x04 gives [LTE_M], and 0x00
     * gives an empty list, never null.
     */
    @NonNull
    private List<CellularStatistics.SupportedTechnology> parseSupportedTechnologies(byte valueToParse) {
        List<CellularStatistics.SupportedTechnology> technologies = new ArrayList<>();
        int value = ValueConverter.unsignedByte(valueToParse);
        if ((value & 2) == 2) {
            technologies.add(CellularStatistics.SupportedTechnology.NBIOT);
        }
        if ((value & 4) == 4) {
            technologies.add(CellularStatistics.SupportedTechnology.LTE_M);
        }
        return technologies;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SettingsMessage, GattProvider> stateMachine, ConnectionState state, GattProvider context) {
        // Progress 66 marks the check stage; SettingsWriteState reports 33 when it sends the
        // request.
        callback.onProgress(66);
        BluetoothGattCharacteristic characteristic = ((GattContext) context).getCharacteristic();
        byte[] bytesRead = characteristic.getValue();
        SettingsMessage settingsMessage = stateMachine.getContext();
        // The statistics reach the shared context only if validation returns; when it throws,
        // neither setStatistics nor CLOSE_CONNECTION runs.
        settingsMessage.setStatistics(validateStatistics(settingsMessage, bytesRead));
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, context);
    }

    /**
     * An int of -1 (all four bytes 0xFF) marks a missing address and gives null; any other value
     * goes to ValueConverter.formatIpAddress.
     */
    @Nullable
    private String parseNullableString(int valueToParse) {
        if (valueToParse == -1) {
            return null;
        }
        return ValueConverter.formatIpAddress(valueToParse);
    }

    @Nullable
    private String parseCharString(char value) {
        // 65535 is the char read from the bytes 0xFF 0xFF and means no value; any other value is
        // returned as its two bytes in hex.
        if (value == 65535) {
            return null;
        }
        return ByteFormatter.toHexString(ValueConverter.charToBytes(value));
    }

    @NonNull
    private String toHexString(byte[] valueToParse) {
        return ByteFormatter.toAsciiString(valueToParse);
    }

    @NonNull
    private String toAsciiString(byte[] valueToParse) {
        return ByteFormatter.toAsciiString(valueToParse);
    }

    private CellularStatistics validateStatistics(SettingsMessage settingsMessage, byte[] bytesRead) {
        // The status is taken from byte 2 and checked before the command byte, decryption or CRC.
        ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(bytesRead[2]);
        ResponseStatusParser.checkStatus(status);
        // Only a frame with command byte 0x39 is examined further; any other frame falls straight
        // to InvalidResponseException.
        if (bytesRead[1] == (byte) 0x39) {
            if (bytesRead[0] == (byte) 0x66) {
                // Header 0x66 marks an encrypted frame, which goes through the cipher with the
                // session counter and key before the CRC is checked.
                bytesRead = AesBlockCipher.encryptType3String(bytesRead, settingsMessage.getEncryptionCounter(), settingsMessage.getEncryptionKey());
            }
            if (!Crc16.verifyCrc(settingsMessage.getDeviceAddress(), bytesRead)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(bytesRead));
            }
            // After any decryption the header must be 0x55 for a plain session or 0x66 for an
            // encrypted one; otherwise an OK status still ends in InvalidResponseException.
            int expectedHeader = !settingsMessage.isEncryptionEnabled() ? 0x55 : 0x66;
            if (status == ResponseStatusParser.ResponseStatus.OK && bytesRead[0] == expectedHeader) {
                return parseStatistics(bytesRead);
            }
            // INVALID_PASSWORD becomes InvalidPinException. Every other outcome that isn't a
            // success throws InvalidResponseException with the frame in hex.
            if (status == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }
        throw new InvalidResponseException(ByteFormatter.toHexString(bytesRead));
    }

    private CellularStatistics parseStatistics(byte[] value) {
        CellularStatistics statistics;
        // Big-endian order governs the getChar and getInt reads below. The position set next skips
        // the header, command and status bytes.
        ByteBuffer buffer = ValueConverter.wrapBuffer(value, ByteOrder.BIG_ENDIAN);
        ((Buffer) buffer).position(3);
        // Java evaluates constructor arguments left to right, so each read takes the next field:
        // byte 3 supported, 4 current technology, 5 registration, 6 optional value, 7-8 pair, 9-12
        // date, 13 communication, 14 SIM, 15-18 address, 19 ECL, 20-23 hex, 24-25 char, 26-29
        // date, 30-33 int. A frame shorter than 34 bytes throws BufferUnderflowException.
        // Arrays.copyOfRange zero-fills any part of the last two ranges past the frame's end, but
        // throws if the frame is shorter than a range's start.
        statistics = new CellularStatistics(parseSupportedTechnologies(buffer.get()),
                parseCurrentTechnology(buffer.get()),
                ValueConverter.toRegistrationStatus(buffer.get()),
                parseOptionalValue(buffer.get()),
                formatPair(buffer.getChar()),
                ValueConverter.toDate(buffer.getInt()),
                parseCommunicationStatus(buffer.get()),
                parseSimCardStatus(buffer.get()),
                parseNullableString(buffer.getInt()),
                parseEclLevel(buffer.get()),
                parseNullableHex(buffer.getInt()),
                parseCharString(buffer.getChar()),
                ValueConverter.toDate(buffer.getInt()),
                buffer.getInt(),
                toHexString(Arrays.copyOfRange(value, 34, 49)),
                toAsciiString(Arrays.copyOfRange(value, 49, 67)));
        return statistics;
    }

    // Formats the high and low byte as "high low"
    @NonNull
    private String formatPair(char value) {
        // Example: 0x0A05 gives "10 5". Each half is read as unsigned, so 0xFF01 gives "255 1",
        // not a negative number.
        int low = ValueConverter.unsignedByte((byte) (value & 0xff));
        return ValueConverter.unsignedByte((byte) ((value & 0xff00) >> 8)) + " " + low;
    }

    /**
     * Codes 0 to 9 map in order from OK to NOT_SUPPORTED; anything else, including a raw 0xFF,
     * throws IllegalArgumentException.
     */
    @NonNull
    private CellularStatistics.CommunicationStatus parseCommunicationStatus(byte valueToParse) {
        switch (valueToParse) {
            case 0:
                return CellularStatistics.CommunicationStatus.OK;
            case 1:
                return CellularStatistics.CommunicationStatus.SERVER_ERROR;
            case 2:
                return CellularStatistics.CommunicationStatus.ENCODING_ERROR;
            case 3:
                return CellularStatistics.CommunicationStatus.SOCKET_ERROR;
            case 4:
                return CellularStatistics.CommunicationStatus.TIMEOUT;
            case 5:
                return CellularStatistics.CommunicationStatus.MISMATCH;
            case 6:
                return CellularStatistics.CommunicationStatus.UNAUTHORIZED;
            case 7:
                return CellularStatistics.CommunicationStatus.UNEXPECTED_ERROR;
            case 8:
                return CellularStatistics.CommunicationStatus.NOT_REGISTERED;
            case 9:
                return CellularStatistics.CommunicationStatus.NOT_SUPPORTED;
            default:
                throw new IllegalArgumentException("Unknown communication status: " + valueToParse);
        }
    }

    @Nullable
    private String parseNullableHex(int value) {
        // -1 (all bytes 0xFF) means absent; any other value is shown as its four bytes in hex via
        // ValueConverter.intToBytes.
        if (value == -1) {
            return null;
        }
        return ByteFormatter.toHexString(ValueConverter.intToBytes(value));
    }
}
