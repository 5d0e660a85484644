package pl.miberen.sdk.exceptions;

/**
 * This phone has no Bluetooth adapter.
 */
public class BluetoothNotAvailableException extends RuntimeException {

    public BluetoothNotAvailableException() {
        super();
    }
}
