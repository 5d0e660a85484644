package pl.miberen.sdk.exceptions;

/**
 * The GATT link dropped before the operation finished.
 */
public class GattDisconnectedException extends RuntimeException {

    public GattDisconnectedException() {
        super();
    }
}
