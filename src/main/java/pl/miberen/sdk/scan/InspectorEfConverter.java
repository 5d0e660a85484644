/*
 * Builds an INSPECTOR_EF device from two parts of the advertisement. Counter and temperature come
 * from the EF service data, and battery state and the address come from the first
 * manufacturer-data entry. The address is the one carried in the payload, not the scanned
 * Bluetooth address. The result has period 0, version 0 and one temperature measurement.
 */
package pl.miberen.sdk.scan;

import java.nio.Buffer;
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

class InspectorEfConverter implements DeviceConverter {

    @Override
    public Device convert(ScanResultData scanResultData) {
        AdvertisementData scanResult = scanResultData.getScanRecord();
        byte[] value = scanResult.getServiceData(SdkConstants.INSPECTOR_EF_DATA_UUID);
        ByteBuffer buffer = ValueConverter.wrapBuffer(value, ByteOrder.LITTLE_ENDIAN);
        // These are relative reads: bytes 0–1 give the unsigned 16-bit counter and bytes 2–3 the
        // raw temperature.
        char counter = buffer.getChar();
        double temperature = ValueConverter.decodeFraction(buffer.getChar());

        value = scanResult.getManufacturerSpecificData().valueAt(0);
        buffer = ValueConverter.wrapBuffer(value, ByteOrder.LITTLE_ENDIAN);
        boolean isBatteryOk = ValueConverter.isVoltageHigh(buffer.get(1));
        // Bytes 4–11 of that entry become 16 uppercase hex characters with no separators.
        String address = readAddress(buffer);

        Map<Integer, Measurement> measurements = new TreeMap<>();
        measurements.put(ValueConverter.typeToId(Measurement.Type.TEMPERATURE), Temperature.of(temperature));

        DeviceData deviceData = new DeviceData(
                address,
                scanResult.getDeviceName(),
                scanResultData.getRssi(),
                counter,
                0,
                new SoftwareVersion(0),
                isBatteryOk,
                measurements
        );
        return new ScannedDevice2(DeviceType.INSPECTOR_EF, deviceData);
    }

    private String readAddress(ByteBuffer buffer) {
        byte[] addressBytes = new byte[8];
        ((Buffer) buffer).position(4);
        buffer.get(addressBytes);
        return toHex(addressBytes).toUpperCase();
    }

    private static String toHex(byte[] bytes) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0, v; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255. For example, byte 0xA3 gives v
            // = 163, whose high nibble 10 maps to 'a' and low nibble 3 to '3'.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

}
