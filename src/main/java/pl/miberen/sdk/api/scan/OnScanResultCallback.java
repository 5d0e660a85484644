package pl.miberen.sdk.api.scan;

/**
 * Gets each sensor a scan decodes, at most once per callbacks interval for an unchanged payload.
 */
public interface OnScanResultCallback {
    void onResult(Device device);
}
