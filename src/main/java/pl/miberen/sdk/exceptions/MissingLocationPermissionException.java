package pl.miberen.sdk.exceptions;

/**
 * The app holds neither location permission, which BLE scanning needs.
 */
public class MissingLocationPermissionException extends RuntimeException {

    public MissingLocationPermissionException() {
        super();
    }
}
