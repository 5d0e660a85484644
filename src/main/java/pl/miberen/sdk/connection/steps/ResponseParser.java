/*
 * Maps a single status byte from a device response to a ResponseStatus, logging each non-OK code.
 * 0xE0 is the only OK value and returns without logging. 0xE1 to 0xE8 and 0xEE each map to one
 * status, and any other byte throws IllegalArgumentException.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.Log;

class ResponseParser {

    static ResponseStatus parseStatus(byte statusCode) {
        // The cast matters: statusCode is a signed byte, so comparing it with the int 0xE0 would
        // never match.
        if (statusCode == (byte) 0xE0) {
            return ResponseStatus.OK;
        } else {
            // The logger is fetched only on the non-OK path.
            Log formatter = Log.get(ResponseParser.class);
            byte value = statusCode;
            switch (value) {
                case (byte) 0xE8:
                    formatter.info("Response: Page flashing");
                    return ResponseStatus.PAGE_FLASHING;
                case (byte) 0xE7:
                    formatter.info("Response: Busy");
                    return ResponseStatus.BUSY;
                case (byte) 0xE6:
                    formatter.info("Response: Pending");
                    return ResponseStatus.PENDING;
                case (byte) 0xEE:
                    formatter.info("Response: Update is done");
                    return ResponseStatus.UPDATE_IS_DONE;
                case (byte) 0xE4:
                    formatter.info("Response error: Invalid flow control");
                    return ResponseStatus.INVALID_FLOW_CONTROL;
                case (byte) 0xE3:
                    formatter.info("Response error: Invalid start update key");
                    return ResponseStatus.INVALID_START_UPDATE_KEY;
                case (byte) 0xE2:
                    formatter.info("Response error: Invalid signature");
                    return ResponseStatus.INVALID_SIGNATURE;
                case (byte) 0xE1:
                    formatter.info("Response error: Invalid state");
                    return ResponseStatus.INVALID_STATE;
                case (byte) 0xE5:
                    formatter.info("Response: Restart previous page");
                    return ResponseStatus.RESTART_PREVIOUS_PAGE;
                default:
                    // Codes outside this list, such as 0xEF or 0x00, throw an unchecked exception
                    // instead of returning a status.
                    throw new IllegalArgumentException("Unknown response status code");
            }
        }
    }

    /**
     * Constant order does not follow the byte codes, so ordinal values cannot stand in for them.
     */
    enum ResponseStatus {
        OK,
        INVALID_STATE,
        INVALID_SIGNATURE,
        INVALID_START_UPDATE_KEY,
        INVALID_FLOW_CONTROL,
        RESTART_PREVIOUS_PAGE,
        UPDATE_IS_DONE,
        PENDING,
        BUSY,
        PAGE_FLASHING
    }
}
