package pl.miberen.sdk.api.connection;

import java.util.List;

/**
 * Gets the device's details and its stored records once a download has finished.
 */
public interface OnDownloadResultCallback {
    void onComplete(DeviceDetails deviceDetails, List<Record> records);
}
