/*
 * Builds LOGGER_E1 and INSPECTOR_E2 devices from the manufacturer data under company id 620, using
 * absolute little-endian reads at fixed offsets. Temperature is always reported, while humidity is
 * reported only when an address character check passes. Measurements go into a map sorted by type
 * id, and the type fixed at construction is passed on to ScannedDevice2.
 */
package pl.miberen.sdk.scan;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.measurement.Humidity;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.measurement.Temperature;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class MultiSensorConverter implements DeviceConverter {

    private final DeviceType type;

    MultiSensorConverter(DeviceType type) {
        // Any other type is rejected here, so convert never has to check it.
        if (type != DeviceType.LOGGER_E1 && type != DeviceType.INSPECTOR_E2) {
            throw new IllegalArgumentException("Incorrect device type for this converter");
        }
        this.type = type;
    }

    @Override
    public Device convert(ScanResultData scanResultData) {
        AdvertisementData scanResult = scanResultData.getScanRecord();
        byte[] value = scanResult.getManufacturerData(620);
        ByteBuffer buffer = ValueConverter.wrapBuffer(value, ByteOrder.LITTLE_ENDIAN);
        // The layout is byte 1 counter, byte 2 humidity, bytes 4–5 temperature, bytes 6–7 period,
        // byte 8 version and byte 9 battery. Bytes 0 and 3 are not read.
        int counter = ValueConverter.unsignedByte(buffer.get(1));
        // Humidity is decoded even when the address check below leaves it out.
        int humidity = ValueConverter.decodePercent(buffer.get(2));
        double temperature = ValueConverter.decodeFraction(buffer.getChar(4));
        int period = ValueConverter.toSecondsFromMinutes(buffer.getChar(6));
        SoftwareVersion softwareVersion = new SoftwareVersion(ValueConverter.unsignedByte(buffer.get(8)));
        boolean isBatteryOk = ValueConverter.isVoltageHigh(buffer.get(9));

        List<Measurement> measurementList = new ArrayList<>();
        measurementList.add(Temperature.of(temperature));
        // the fifth address character tells whether the device measures humidity
        if (scanResultData.getDevice().getAddress().charAt(4) == '3') {
            measurementList.add(Humidity.of(humidity));
        }
        Map<Integer, Measurement> measurements = new TreeMap<>();
        for (Measurement measurement : measurementList) {
            // A second measurement with the same type id would replace the first.
            measurements.put(ValueConverter.typeToId(measurement.getType()), measurement);
        }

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
        return new ScannedDevice2(type, deviceData);
    }
}
