/*
 * Turns one scan result into a ScanDevice. It takes the address, name and RSSI from the result and
 * parses a software version from the manufacturer data stored under identifier 620. The two
 * integer fields of DeviceData are 0, the boolean is true and the map is empty, so only the
 * version comes from the payload.
 */
package pl.miberen.sdk.scan;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.codec.ValueConverter;

class ScanDeviceFactory implements DeviceConverter {

    /**
     * Create scan device
     *
     * @param scanResultData scan data
     */
    @Override
    public Device convert(final ScanResultData scanResultData) {

        final AdvertisementData data = scanResultData.getScanRecord();
        final String address = scanResultData.getDevice().getAddress();

        final String deviceName = data.getDeviceName();
        final int rssi = scanResultData.getRssi();

        final byte[] manufacturerSpecificData = data.getManufacturerData(620);
        // The byte order does not affect the two reads below, which take single bytes at absolute
        // indexes 12 and 11; the payload must therefore hold at least 13 bytes. Byte 12 is passed
        // first, and each byte is read unsigned, so 0xFF gives 255 rather than -1.
        final ByteBuffer byteBuffer = ValueConverter.wrapBuffer(manufacturerSpecificData, ByteOrder.LITTLE_ENDIAN);

        // parse software version
        final SoftwareVersion softwareVersion = new SoftwareVersion(
                ValueConverter.unsignedByte(byteBuffer.get(12)),
                ValueConverter.unsignedByte(byteBuffer.get(11)));

        final DeviceData info = new DeviceData(address, deviceName, rssi,
                0,
                0, softwareVersion,
                true, Collections.emptyMap());

        return new ScanDevice(info);
    }

}
