package pl.miberen.sdk.exceptions;

/**
 * A value handed to the SDK is out of range or badly formed; the message says which.
 */
public class InvalidInputException extends RuntimeException {

    public InvalidInputException(String message) {
        super(message);
    }
}
