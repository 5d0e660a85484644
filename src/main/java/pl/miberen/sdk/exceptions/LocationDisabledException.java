package pl.miberen.sdk.exceptions;

/**
 * Location services are off, so Android reports no scan results.
 */
public class LocationDisabledException extends RuntimeException {

    public LocationDisabledException() {
        super();
    }
}
