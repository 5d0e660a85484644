/*
 * Classifies a scanned advertisement as a DeviceType by testing its address and contents against
 * rules tried in a fixed order. The static factory of keeps the scan's device and record, and
 * detectType runs the rule predicates in turn and returns the first match. The rules combine
 * AddressUtils address tests, service UUIDs and service data, and manufacturer data under company
 * id 620. They also check the exact length of the first manufacturer-data entry.
 */
package pl.miberen.sdk.scan;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.codec.AddressUtils;

final class DeviceTypeResolver {

    private final BluetoothDevice device;
    private final AdvertisementData scanResult;

    private DeviceTypeResolver(ScanResultData scanResultData) {
        this.device = scanResultData.getDevice();
        this.scanResult = scanResultData.getScanRecord();
    }

    private boolean hasDataCharacteristic() {
        // manufacturer data stored under company id 620
        if (!scanResult.hasManufacturerData(620)) {
            return false;
        }
        byte[] value = scanResult.getManufacturerData(620);
        // This test only sets a 10-byte minimum. Exact lengths are checked separately by
        // hasPayloadLength on the first manufacturer entry.
        return value != null && value.length >= 10;
    }

    /**
     * Special addresses starting E1 or E2 with this payload shape are claimed earlier in
     * detectType, so only the rest reach this rule.
     */
    private boolean isBeacon() {
        return hasValidAddress() &&
                !hasCharacteristic(SdkConstants.INSPECTOR_EF_DATA_UUID) &&
                hasDataCharacteristic() && hasPayloadLength(10);
    }

    private boolean hasValidAddress() {
        return AddressUtils.isValidAddress(device.getAddress());
    }

    private boolean isBootloaderMode() {
        return isInspectorAddress() && (hasService(SdkConstants.BOOTLOADER_SERVICE_UUID)
                || hasService(SdkConstants.SECONDARY_BOOTLOADER_SERVICE_UUID));
    }

    private boolean isLoggerE0() {
        return isSpecialAddress() &&
                addressStartsWith("E0") &&
                hasCharacteristic(SdkConstants.LOGGER_E0_DATA_UUID) &&
                hasServiceDataLength(SdkConstants.LOGGER_E0_DATA_UUID, 10);
    }

    private boolean isLoggerE1() {
        return isSpecialAddress() &&
                addressStartsWith("E1") &&
                !hasCharacteristic(SdkConstants.INSPECTOR_EF_DATA_UUID) &&
                hasDataCharacteristic() && hasPayloadLength(10);
    }

    /**
     * Unlike isLoggerE1, this rule does not exclude EF service data.
     */
    private boolean isInspectorE2() {
        return isSpecialAddress() && addressStartsWith("E2") && hasDataCharacteristic() && hasPayloadLength(10);
    }

    private boolean isInspectorEf() {
        // This rule applies only to non-special addresses. It needs the EF service UUID, at least
        // 4 bytes of EF service data for the converter's two 16-bit reads, and a 12-byte first
        // manufacturer entry.
        return isNotRecognised() && hasService(SdkConstants.INSPECTOR_EF_SERVICE_UUID)
                && hasCharacteristic(SdkConstants.INSPECTOR_EF_DATA_UUID)
                && hasServiceDataLength(SdkConstants.INSPECTOR_EF_DATA_UUID, 4) && hasPayloadLength(12);
    }

    private boolean isInspectorAddress() {
        return AddressUtils.isInspectorAddress(device.getAddress());
    }

    /**
     * Any address qualifies here when company 620 data is present and the first manufacturer entry
     * is exactly 21 bytes.
     */
    private boolean isGateway() {
         return hasDataCharacteristic() && hasPayloadLength(21);
    }

    private boolean isNotRecognised() {
        return !isSpecialAddress();
    }

    private boolean isInspectorV4() {
        return isInspectorAddress() && hasDataCharacteristic() && hasPayloadLength(24);
    }

    boolean isSpecialAddress() {
        return AddressUtils.isSpecialAddress(device.getAddress());
    }

    DeviceType detectType() {

        // Without a device name, no rule is tried.
        if (!scanResult.hasDeviceName()) {
            return DeviceType.UNKNOWN;
        }

        // The first matching branch wins, so reordering these branches changes the type given to
        // an advertisement that satisfies several rules.
        if (isInspectorV4()) {
            // INSPECTOR_V4
            return DeviceType.INSPECTOR_V4;

        } else if (isLoggerE1()) {
            // LOGGER_E1
            return DeviceType.LOGGER_E1;

        } else if (isInspectorE2()) {
            // INSPECTOR_E2
            return DeviceType.INSPECTOR_E2;

        } else if (isLoggerE0()) {
            // LOGGER_E0
            return DeviceType.LOGGER_E0;

        } else if (isInspectorEf()) {
            return DeviceType.INSPECTOR_EF;

        } else if (isBeacon()) {
            // BEACON EB
            return DeviceType.BEACON_EB;

        } else if (isGateway()) {
            // GATEWAY
            return DeviceType.GATEWAY;

        } else if (isBootloaderMode()) {
            // BOOTLOADER_MODE
            return DeviceType.BOOTLOADER_MODE;

        } else {
            return DeviceType.UNKNOWN;
        }
    }

    private boolean addressStartsWith(String prefix) {
        // In every caller this runs only after isSpecialAddress has passed, because the && chain
        // stops at the first false test.
        return device.getAddress().startsWith(prefix);
    }

    private boolean hasCharacteristic(UUID uuid) {
        // Tests for service data keyed by the UUID, not for a listed service UUID.
        return scanResult.hasServiceData(uuid);
    }

    private boolean hasPayloadLength(int length) {
        if (scanResult.getManufacturerSpecificData() == null
                || scanResult.getManufacturerSpecificData().size() == 0) {
            return false;
        }
        // Only the first manufacturer entry is measured, and its length must match exactly. It
        // need not be the entry under company id 620.
        byte[] value = scanResult.getManufacturerSpecificData().valueAt(0);
        return value != null && value.length == length;
    }

    private boolean hasServiceDataLength(UUID uuid, int minLength) {
        byte[] value = scanResult.getServiceData(uuid);
        return value != null && value.length >= minLength;
    }

    static DeviceTypeResolver of(ScanResultData peripheral) {
        return new DeviceTypeResolver(peripheral);
    }

    private boolean hasService(UUID uuid) {
        return scanResult.hasServiceUuid(uuid);
    }
}
