/*
 * Presents a device seen in bootloader mode as a read-only Device over a DeviceData record.
 * Address, counter, name, period, RSSI, version, encryption key and battery come from that record.
 * Connectivity, encryption status, calibration date and measurements are fixed and ignore the
 * record. Identity rests on the address alone, which is cached at construction.
 */
package pl.miberen.sdk.scan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;

/**
 * Used for devices, that are sending bluetooth advertisement as Bootloader.
 * Only basic information is fetched.
 */
class BootloaderDevice implements Device {

    private DeviceData info;
    private String address;
    /**
     * This set is created empty and is not filled in this class, and getFeatures hands out this
     * same mutable set.
     */
    private Set<Feature> features;

    BootloaderDevice(DeviceData info) {
        this.info = info;
        this.address = info.getAddress();
        features = new HashSet<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Any Device with the same address counts as equal, so a BootloaderDevice and a
        // ScannedDevice2 for one address compare equal in both directions. A null address equals
        // nothing except the same object.
        if (!(obj instanceof Device)) return false;
        Device that = (Device) obj;
        return address != null && address.equals(that.getAddress());
    }

    @NonNull
    @Override
    public String getAddress() {
        return address;
    }

    @NonNull
    @Override
    public BatteryStatus getBatteryStatus() {
        // When the device was built by BootloaderConverter this is always OK, because that
        // converter passes a fixed true.
        return info.isBatteryOk() ? BatteryStatus.OK : BatteryStatus.LOW;
    }

    @Nullable
    @Override
    public Date getCalibrationDate() {
        return null;
    }

    @NonNull
    @Override
    public ConnectivityStatus getConnectivityStatus() {
        return ConnectivityStatus.BOOTLOADER_MODE;
    }

    @Override
    public int getCounter() {
        return info.getCounter();
    }

    @NonNull
    @Override
    public String getEncryptionKey() {
        return info.getEncryptionKey();
    }

    @NonNull
    @Override
    public EncryptionStatus getEncryptionStatus() {
        return EncryptionStatus.NOT_SUPPORTED;
    }

    @NonNull
    @Override
    public Set<Feature> getFeatures() {
        return features;
    }

    @NonNull
    @Override
    public Map<Integer, Measurement> getMeasurements() {
        // Always empty, whatever measurements the DeviceData holds.
        return Collections.emptyMap();
    }

    @NonNull
    @Override
    public String getName() {
        return info.getName();
    }

    @Override
    public int getPeriod() {
        return info.getPeriod();
    }

    @Override
    public int getRssi() {
        return info.getRssi();
    }

    @NonNull
    @Override
    public SoftwareVersion getSoftwareVersion() {
        return info.getSoftwareVersion();
    }

    @Override
    public int hashCode() {
        // Hashes only the address, in step with equals; a null address hashes to 0.
        return address != null ? address.hashCode() : 0;
    }
}
