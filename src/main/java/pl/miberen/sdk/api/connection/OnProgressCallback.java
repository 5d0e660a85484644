package pl.miberen.sdk.api.connection;

/**
 * Gets a connection's progress in percent.
 */
public interface OnProgressCallback {
    void onProgress(int progress);
}
