package pl.miberen.sdk.api;

/**
 * Gets every failure of a scan or a connection; the SDK reports errors here instead of throwing.
 */
public interface OnErrorCallback {
    void onError(Throwable throwable);
}
