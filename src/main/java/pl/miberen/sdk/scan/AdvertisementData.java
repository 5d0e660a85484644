/*
 * Holds the name, service UUIDs, service data and manufacturer data of one BLE advertisement,
 * built either by walking the raw advertisement bytes (fromBytes) or from an Android ScanRecord.
 * Lookups treat a null collection as absent, so a record built from empty or unreadable bytes
 * answers every query with null or false.
 */
package pl.miberen.sdk.scan;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.codec.UuidListParser;
import pl.miberen.sdk.codec.UuidUtil;

class AdvertisementData {
    private final String name;
    private final List<UUID> serviceUuids;
    private final Map<UUID, byte[]> serviceData;
    private final SparseArray<byte[]> manufacturerData;

    AdvertisementData(String name, List<UUID> serviceUuids, Map<UUID, byte[]> serviceData, SparseArray<byte[]> manufacturerData) {
        this.name = name;
        this.serviceUuids = serviceUuids;
        this.serviceData = serviceData;
        this.manufacturerData = manufacturerData;
    }

    byte[] getServiceData(UUID serviceUuid) {
        if (serviceData == null) return null;
        return serviceData.get(serviceUuid);
    }

    String getDeviceName() {
        return name;
    }

    boolean hasDeviceName() {
        return name != null && !name.isEmpty();
    }

    boolean hasServiceData(UUID serviceId) {
        return serviceData != null && serviceData.containsKey(serviceId);
    }

    boolean hasServiceUuid(UUID serviceUuid) {
        return serviceUuids != null && serviceUuids.contains(serviceUuid);
    }

    byte[] getManufacturerData(int manufacturerId) {
        if (manufacturerData == null) return null;
        return manufacturerData.get(manufacturerId);
    }

    boolean hasManufacturerData(int manufacturerId) {
        // Tests the stored value rather than key presence, so an id mapped to null counts as
        // absent.
        return manufacturerData != null && manufacturerData.get(manufacturerId) != null;
    }

    private static AdvertisementData parseHeader(byte[] header) {
        // Null or empty input gives a record whose four fields are all null, whereas a parsed
        // record always has non-null maps.
        if (header == null || header.length == 0) return new AdvertisementData(null, null, null, null);
        String deviceName = null;
        List<UUID> uuids = new ArrayList<>();
        Map<UUID, byte[]> serviceData = new HashMap<>();
        SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();
        int index = 0;
        try {
            while (index < header.length) {
                int length = header[index++] & 0xFF;
                // A zero length byte ends the walk, so zero padding after the last field stops the
                // loop.
                if (length == 0) break;
                int type = header[index++] & 0xFF;
                // The length byte counts the type byte, so one is taken off: for [5, 0x09, 'A',
                // 'B', 'C', 'D'] the name becomes "ABCD" and index then moves on by 4 to the next
                // field's length byte.
                --length;
                switch (type) {
                    case 0x02:
                    case 0x03:
                        uuids.add(UuidUtil.fromBytes(copyRange(header, index, 2)));
                        break;
                    case 0x07:
                        uuids.add(UuidUtil.fromBytes(copyRange(header, index, 16)));
                        break;
                    case 0x08:
                    case 0x09:
                        deviceName = new String(copyRange(header, index, length));
                        break;
                    case 0x16:
                        // The first two data bytes select the service UUID and the rest become its
                        // value; a field shorter than two data bytes gives a negative length,
                        // which throws and sends parsing to the catch.
                        serviceData.put(UuidUtil.fromBytes(copyRange(header, index, 2)), copyRange(header, index + 2, length - 2));
                        break;
                    case 0xFF:
                        // The manufacturer id is little-endian: data bytes 0x34, 0x12 give 0x1234
                        // (4660).
                        int manufacturerId = ((header[index + 1] & 0xFF) << 8) + (header[index + 0] & 0xFF);
                        manufacturerSpecificData.put(manufacturerId, copyRange(header, index + 2, length - 2));
                        break;
                }
                // Unknown types are skipped by their length alone; a field claiming more bytes
                // than remain is zero-filled by copyOfRange, as long as it starts inside the
                // array.
                index += length;
            }
            return new AdvertisementData(deviceName, uuids.isEmpty() ? null : uuids, serviceData, manufacturerSpecificData);
        } catch (Exception ignore) {
            Log.get(AdvertisementData.class).warn("Unable to parse header");
            return new AdvertisementData(null, null, null, null);
        }
    }

    SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerData;
    }

    static AdvertisementData fromBytes(byte[] bytes) {
        return parseHeader(bytes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static AdvertisementData fromScanRecord(ScanRecord scanRecord) {
        return new AdvertisementData(scanRecord.getDeviceName(),
                UuidListParser.parseUuids(scanRecord.getServiceUuids()),
                UuidListParser.parseServiceData(scanRecord.getServiceData()),
                scanRecord.getManufacturerSpecificData());
    }

    private static byte[] copyRange(byte[] bytes, int offset, int length) {
        return Arrays.copyOfRange(bytes, offset, offset + length);
    }
}
