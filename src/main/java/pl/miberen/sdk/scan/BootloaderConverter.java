/*
 * Turns a bootloader-mode scan result into a BootloaderDevice. Only the address, name and RSSI
 * come from the scan; the rest are fixed values.
 */
package pl.miberen.sdk.scan;

import java.util.Collections;

import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;

/**
 * Used only for bootloader devices see {@link BootloaderDevice}
 */
class BootloaderConverter implements DeviceConverter {
    @Override
    public Device convert(ScanResultData scanResultData) {
        AdvertisementData scanResult = scanResultData.getScanRecord();
        // No payload is parsed here. Counter and period are zero, software version is 4, battery
        // is reported OK and measurements are empty.
        DeviceData deviceData = new DeviceData(
                scanResultData.getDevice().getAddress(),
                scanResult.getDeviceName(),
                scanResultData.getRssi(),
                0,
                0,
                new SoftwareVersion(4),
                true,
                Collections.emptyMap()
        );
        return new BootloaderDevice(deviceData);
    }
}
