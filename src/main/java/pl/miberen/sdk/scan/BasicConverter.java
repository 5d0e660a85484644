/*
 * Builds a Device from the manufacturer data under company id 620, reading the counter, period,
 * software version and battery bytes at fixed offsets. It wraps the result in a ScannedDevice with
 * no measurements.
 */
package pl.miberen.sdk.scan;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class BasicConverter implements DeviceConverter {

    @Override
    public Device convert(ScanResultData scanResultData) {
        AdvertisementData scanResult = scanResultData.getScanRecord();
        byte[] value = scanResult.getManufacturerData(620);
        ByteBuffer buffer = ValueConverter.wrapBuffer(value, ByteOrder.LITTLE_ENDIAN);
        // These are absolute reads, so the buffer position never moves and the offsets can be read
        // in any order. Byte 1 is the counter, passed through unsignedByte.
        int counter = ValueConverter.unsignedByte(buffer.get(1));
        // getChar(6) reads bytes 6 and 7 as one unsigned 16-bit little-endian value before
        // conversion. For example, bytes 0x3C 0x00 give 60.
        int period = ValueConverter.toSecondsFromMinutes(buffer.getChar(6));
        SoftwareVersion softwareVersion = new SoftwareVersion(ValueConverter.unsignedByte(buffer.get(8)));
        boolean isBatteryOk = ValueConverter.isVoltageHigh(buffer.get(9));

        DeviceData deviceData = new DeviceData(
                scanResultData.getDevice().getAddress(),
                scanResult.getDeviceName(),
                scanResultData.getRssi(),
                counter,
                period,
                softwareVersion,
                isBatteryOk,
                Collections.emptyMap()
        );
        return new ScannedDevice(deviceData);
    }
}
