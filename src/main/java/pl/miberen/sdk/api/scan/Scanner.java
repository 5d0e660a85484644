package pl.miberen.sdk.api.scan;

import androidx.annotation.NonNull;

/**
 * A BLE scan for the company's sensors. Both calls report failures to the error callback and
 * return false instead of throwing.
 */
public interface Scanner {

    boolean scan(@NonNull OnScanResultCallback callback);

    boolean stop();
}
