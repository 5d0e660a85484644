package pl.miberen.sdk.exceptions;

/**
 * The device rejected the PIN.
 */
public class InvalidPinException extends RuntimeException {

    public InvalidPinException() {
        super();
    }
}
