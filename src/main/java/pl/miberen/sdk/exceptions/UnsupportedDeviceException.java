package pl.miberen.sdk.exceptions;

/**
 * The address does not belong to a device the command supports; the message says why.
 */
public class UnsupportedDeviceException extends RuntimeException {

    public UnsupportedDeviceException(String message) {
        super(message);
    }
}
