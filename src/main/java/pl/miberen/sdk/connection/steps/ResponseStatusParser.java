/*
 * Turns the status byte of a device reply into a ResponseStatus and throws for the two statuses
 * that end any command at once. Callers in these steps parse first, then call checkStatus, then
 * decide for themselves how to treat the remaining error statuses.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.exceptions.DeviceIsBusyException;
import pl.miberen.sdk.exceptions.UnsupportedCommandException;

class ResponseStatusParser {
    /**
     * Zero returns OK without logging; codes 1 to 11 are logged and mapped, and any other byte
     * throws IllegalArgumentException, e.g. 0x0C gives "Unknown response status code: 0c".
     */
    static ResponseStatus parseStatus(byte statusCode) {
        if (statusCode == 0) {
            return ResponseStatus.OK;
        }
        Log l = Log.get(ResponseStatusParser.class);
        switch (statusCode) {
            case 0x01: {
                l.info("Response error: Invalid password");
                return ResponseStatus.INVALID_PASSWORD;
            }
            case 0x02: {
                l.info("Response error: Invalid name");
                return ResponseStatus.INVALID_NAME;
            }
            case 0x03: {
                l.info("Response error: Invalid command");
                return ResponseStatus.INVALID_COMMAND;
            }
            case 0x04: {
                l.info("Response error: Invalid command length");
                return ResponseStatus.INVALID_COMMAND_LENGTH;
            }
            case 0x05: {
                l.info("Response error: Invalid parameters");
                return ResponseStatus.INVALID_PARAMETERS;
            }
            case 0x06: {
                l.info("Response error: Incorrect checksum");
                return ResponseStatus.INCORRECT_CHECKSUM;
            }
            case 0x07: {
                l.info("Response error: Encryption error");
                return ResponseStatus.ENCRYPTION_ERROR;
            }
            case 0x08: {
                l.info("Response error: Encrypted command required");
                return ResponseStatus.ENCRYPTED_COMMAND_REQUIRED;
            }
            case 0x09: {
                l.info("Response error: Unexpected encrypted command");
                return ResponseStatus.UNEXPECTED_ENCRYPTION_COMMAND;
            }
            case 0x0A: {
                l.info("Response error: Request rejected");
                return ResponseStatus.REQUEST_REJECTED;
            }
            case 0x0B: {
                l.info("Response error: Sensor is busy");
                return ResponseStatus.SENSOR_IS_BUSY;
            }
            default: {
                throw new IllegalArgumentException("Unknown response status code: " + String.format("%02x", statusCode));
            }
        }
    }

    /**
     * Only INVALID_COMMAND and SENSOR_IS_BUSY throw here; every other status, INVALID_PASSWORD
     * included, returns and is left to the caller.
     */
    static void checkStatus(ResponseStatus responseStatus) {
        if (responseStatus == ResponseStatus.INVALID_COMMAND) {
            throw new UnsupportedCommandException();
        }
        if (responseStatus == ResponseStatus.SENSOR_IS_BUSY) {
            throw new DeviceIsBusyException();
        }
    }

    /**
     * The constants are declared in status-code order, so each ordinal equals its code from 0 to
     * 11, though parseStatus maps the codes explicitly.
     */
    enum ResponseStatus {
        OK,
        INVALID_PASSWORD,
        INVALID_NAME,
        INVALID_COMMAND,
        INVALID_COMMAND_LENGTH,
        INVALID_PARAMETERS,
        INCORRECT_CHECKSUM,
        ENCRYPTION_ERROR,
        ENCRYPTED_COMMAND_REQUIRED,
        UNEXPECTED_ENCRYPTION_COMMAND,
        REQUEST_REJECTED,
        SENSOR_IS_BUSY,
    }
}
