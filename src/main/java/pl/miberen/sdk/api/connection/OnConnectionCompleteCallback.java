package pl.miberen.sdk.api.connection;

/**
 * Told when a command that returns nothing has finished on the device.
 */
public interface OnConnectionCompleteCallback {
    void onComplete();
}
