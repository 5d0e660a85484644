package pl.miberen.sdk.exceptions;

/**
 * Bluetooth is switched off on this phone.
 */
public class BluetoothDisabledException extends RuntimeException {

    public BluetoothDisabledException() {
        super();
    }
}
