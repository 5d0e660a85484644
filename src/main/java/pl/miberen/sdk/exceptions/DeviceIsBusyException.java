package pl.miberen.sdk.exceptions;

/**
 * The device answered that it is busy with another command.
 */
public class DeviceIsBusyException extends RuntimeException {

    public DeviceIsBusyException() {
        super();
    }
}
