package pl.miberen.sdk.exceptions;

/**
 * The device's firmware does not offer the command; the message says which.
 */
public class UnsupportedCommandException extends RuntimeException {

    public UnsupportedCommandException() {
        super();
    }

    public UnsupportedCommandException(String message) {
        super(message);
    }
}
