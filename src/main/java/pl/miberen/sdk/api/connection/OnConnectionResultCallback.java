package pl.miberen.sdk.api.connection;

/**
 * Gets the value a read command brought back from the device.
 */
public interface OnConnectionResultCallback<T> {
    void onResult(T result);
}
