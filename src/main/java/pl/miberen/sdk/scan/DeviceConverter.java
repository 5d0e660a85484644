package pl.miberen.sdk.scan;

import pl.miberen.sdk.api.scan.Device;

/**
 * Decodes one family's advertisement into a Device.
 */
interface DeviceConverter {
    Device convert(ScanResultData scanResultData);
}
