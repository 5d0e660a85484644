package pl.miberen.sdk.api.connection;

/**
 * A running connection; terminate() stops it and tells whether there was anything to stop.
 */
public interface Connection {
    boolean terminate();
}
