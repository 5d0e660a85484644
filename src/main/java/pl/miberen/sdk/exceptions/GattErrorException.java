package pl.miberen.sdk.exceptions;

/**
 * A GATT callback came back with a failure status.
 */
public class GattErrorException extends RuntimeException {

    public GattErrorException() {
        super();
    }
}
