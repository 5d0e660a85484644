/*
 * Device view of DeviceData for plain beacons: name, counter, period, signal, version, battery and
 * key come from the data, while connectivity, calibration date, encryption status, measurements
 * and features are fixed. Two devices are equal when their addresses match, against any Device
 * implementation.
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

class ScannedDevice implements Device {
    private Set<Feature> features;
    private String address;
    private DeviceData deviceData;

    ScannedDevice(DeviceData deviceData) {
        this.deviceData = deviceData;
        // The address is copied out once, so equality and hashing use it directly.
        this.address = deviceData.getAddress();

        initFeatures();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Device)) return false;
        Device device = (Device)o;
        // A null address equals nothing but the same object; hashCode returns 0 for it, consistent
        // with this.
        return address != null && address.equals(device.getAddress());
    }

    @NonNull
    @Override
    public String getAddress() {
        return address;
    }

    @NonNull
    @Override
    public BatteryStatus getBatteryStatus() {
        // Battery maps to LOW whenever the flag is false.
        return deviceData.isBatteryOk() ? BatteryStatus.OK : BatteryStatus.LOW;
    }

    @NonNull
    @Override
    public ConnectivityStatus getConnectivityStatus() {
        return ConnectivityStatus.NOT_CONNECTABLE;
    }

    @Nullable
    @Override
    public Date getCalibrationDate() {
        return null;
    }

    @Override
    public int getCounter() {
        return deviceData.getCounter();
    }

    @NonNull
    @Override
    public String getEncryptionKey() {
        return deviceData.getEncryptionKey();
    }

    @NonNull
    @Override
    public EncryptionStatus getEncryptionStatus() {
        // Always NOT_SUPPORTED, whatever status the DeviceData carries.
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
        // Empty whatever measurements the DeviceData holds.
        return Collections.emptyMap();
    }

    @NonNull
    @Override
    public String getName() {
        return deviceData.getName();
    }

    @Override
    public int getPeriod() {
        return deviceData.getPeriod();
    }

    @Override
    public int getRssi() {
        return deviceData.getRssi();
    }

    @NonNull
    @Override
    public SoftwareVersion getSoftwareVersion() {
        return deviceData.getSoftwareVersion();
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }

    private void initFeatures() {
        features = new HashSet<>();
        // BEACON is the only feature, set once at construction.
        features.add(Feature.BEACON);
    }
}
