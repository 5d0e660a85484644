package pl.miberen.sdk.exceptions;

/**
 * The device rejected the manufacturer key.
 */
public class InvalidManufacturerKeyException extends RuntimeException {

    public InvalidManufacturerKeyException() {
        super();
    }
}
