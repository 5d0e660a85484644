package pl.miberen.sdk.exceptions;

/**
 * The device name is too long or holds characters the device can't store.
 */
public class InvalidNameException extends RuntimeException {

    public InvalidNameException() {
        super();
    }
}
