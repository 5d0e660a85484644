package pl.miberen.sdk.exceptions;

/**
 * A reply does not have the expected shape; the message holds the reply in hex.
 */
public class InvalidResponseException extends RuntimeException {

    public InvalidResponseException(String message) {
        super(message);
    }
}
