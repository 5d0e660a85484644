/*
 * Presents scanned gateway data as a Device. It reads counter, period, RSSI, battery, name,
 * version and key from the wrapped DeviceData. Other answers are fixed rather than read: no
 * calibration date, CONNECTABLE, NOT_SUPPORTED encryption, empty measurements, and a feature set
 * holding only GATEWAY. Equality and hashing use the address alone.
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

class ScanDevice implements Device {

    private DeviceData info;
    private Set<Feature> features;
    private String address;


    ScanDevice(final DeviceData info) {
        this.info = info;
        // The address is copied once here, and equals and hashCode use this copy.
        this.address = info.getAddress();
        initFeatures();
    }

    private void initFeatures() {
        features = new HashSet<>();
        // The HashSet is returned directly by getFeatures.
        features.add(Feature.GATEWAY);
    }

    @Nullable
    @Override
    public Date getCalibrationDate() {
        return null;
    }

    @Override
    public int getCounter() {
        return info.getCounter();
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
    public ConnectivityStatus getConnectivityStatus() {
        return ConnectivityStatus.CONNECTABLE;
    }

    @NonNull
    @Override
    public BatteryStatus getBatteryStatus() {
        // true maps to OK and false to LOW.
        return info.isBatteryOk() ? BatteryStatus.OK : BatteryStatus.LOW;
    }

    @NonNull
    @Override
    public EncryptionStatus getEncryptionStatus() {
        return EncryptionStatus.NOT_SUPPORTED;
    }

    @NonNull
    @Override
    public String getAddress() {
        return address;
    }

    @NonNull
    @Override
    public String getName() {
        return info.getName();
    }

    @NonNull
    @Override
    public Set<Feature> getFeatures() {
        return features;
    }

    @NonNull
    @Override
    public SoftwareVersion getSoftwareVersion() {
        return info.getSoftwareVersion();
    }

    @NonNull
    @Override
    public String getEncryptionKey() {
        return info.getEncryptionKey();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        // Any Device implementation can be equal to this one, compared by address alone. A null
        // address matches nothing except this same object, through the identity check above.
        if (!(obj instanceof Device)) return false;

        final Device device = (Device) obj;
        return (address != null && address.equals(device.getAddress()));
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0.
        return (address != null ? address.hashCode() : 0);
    }

    @NonNull
    @Override
    public Map<Integer, Measurement> getMeasurements() {
        return Collections.emptyMap();
    }
}
