package pl.miberen.sdk.exceptions;

/**
 * A reply's CRC does not match its bytes; the message holds the reply in hex.
 */
public class InvalidCrcException extends RuntimeException {

    public InvalidCrcException(String message) {
        super(message);
    }
}
