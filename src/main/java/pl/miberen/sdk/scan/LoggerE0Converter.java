/*
 * Builds a LOGGER_E0 device by reading its service data in sequence as a little-endian record. The
 * record holds a 4-byte counter, then temperature, period, version and battery, 10 bytes in all.
 * DeviceTypeResolver requires at least that length.
 */
package pl.miberen.sdk.scan;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.TreeMap;

import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.measurement.Temperature;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class LoggerE0Converter implements DeviceConverter {

    @Override
    public Device convert(ScanResultData scanResultData) {
        AdvertisementData scanResult = scanResultData.getScanRecord();
        byte[] value = scanResult.getServiceData(SdkConstants.LOGGER_E0_DATA_UUID);
        ByteBuffer buffer = ValueConverter.wrapBuffer(value, ByteOrder.LITTLE_ENDIAN);
        // getInt is signed, so a counter at or above 2^31 comes out negative.
        int counter = buffer.getInt();
        // Each relative read advances the position, so the order of these lines fixes the layout.
        // Temperature is bytes 4–5, period 6–7, version 8 and battery 9.
        double temperature = ValueConverter.decodeFraction(buffer.getChar());
        int period = ValueConverter.toSecondsFromMinutes(buffer.getChar());
        SoftwareVersion softwareVersion = new SoftwareVersion(ValueConverter.unsignedByte(buffer.get()));
        boolean isBatteryOk = ValueConverter.isVoltageHigh(buffer.get());

        // This TreeMap, keyed by measurement type id, holds the single temperature reading.
        Map<Integer, Measurement> measurements = new TreeMap<>();
        measurements.put(ValueConverter.typeToId(Measurement.Type.TEMPERATURE), Temperature.of(temperature));

        DeviceData deviceData = new DeviceData(
                scanResultData.getDevice().getAddress(),
                scanResult.getDeviceName(),
                scanResultData.getRssi(),
                counter,
                period,
                softwareVersion,
                isBatteryOk,
                measurements
        );
        return new ScannedDevice2(DeviceType.LOGGER_E0, deviceData);
    }
}
