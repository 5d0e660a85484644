package pl.miberen.sdk.exceptions;

/**
 * The scan delivered no results for too long and was stopped.
 */
public class NoCallbacksException extends RuntimeException {

    public NoCallbacksException() {
        super();
    }
}
