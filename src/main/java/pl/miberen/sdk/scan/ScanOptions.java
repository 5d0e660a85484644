package pl.miberen.sdk.scan;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;

import pl.miberen.sdk.api.scan.Device;

/**
 * Picks the converter for a detected type. The V4 parser gets the keys by address and, for
 * sensors not in that map, every distinct key to try in turn.
 */
class ScanOptions {

    private final Map<DeviceType, DeviceConverter> converters = new EnumMap<>(DeviceType.class);

    ScanOptions(Map<String, String> encryptionKeys) {
        converters.put(DeviceType.INSPECTOR_V4,
                new InspectorV4Parser(encryptionKeys, new ArrayList<>(new LinkedHashSet<>(encryptionKeys.values()))));
        converters.put(DeviceType.LOGGER_E0, new LoggerE0Converter());
        converters.put(DeviceType.LOGGER_E1, new MultiSensorConverter(DeviceType.LOGGER_E1));
        converters.put(DeviceType.INSPECTOR_E2, new MultiSensorConverter(DeviceType.INSPECTOR_E2));
        converters.put(DeviceType.INSPECTOR_EF, new InspectorEfConverter());
        converters.put(DeviceType.BEACON_EB, new BasicConverter());
        converters.put(DeviceType.GATEWAY, new ScanDeviceFactory());
        converters.put(DeviceType.BOOTLOADER_MODE, new BootloaderConverter());
    }

    Device createDevice(DeviceType type, ScanResultData scanResultData) {
        DeviceConverter converter = converters.get(type);
        if (converter == null) {
            throw new IllegalArgumentException("No converter for " + type);
        }
        return converter.convert(scanResultData);
    }
}
