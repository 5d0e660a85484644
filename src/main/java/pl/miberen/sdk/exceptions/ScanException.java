package pl.miberen.sdk.exceptions;

/**
 * The platform failed to start or run the BLE scan.
 */
public class ScanException extends RuntimeException {

    public ScanException() {
        super();
    }
}
