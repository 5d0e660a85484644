/*
 * Presents a parsed advertisement as a Device by pairing a DeviceType with a DeviceData record.
 * Most getters pass straight through to the record, and the type only changes connectivity and
 * name for INSPECTOR_EF. The feature set is computed once at construction from the record's flags.
 * As in BootloaderDevice, identity rests on the address alone.
 */
package pl.miberen.sdk.scan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class ScannedDevice2 implements Device {

    private DeviceType type;
    private DeviceData info;
    private String address;
    private Set<Feature> features;

    ScannedDevice2(DeviceType type, DeviceData info) {
        this.type = type;
        this.info = info;
        this.address = info.getAddress();

        initFeatures(info);
    }

    private void initFeatures(DeviceData info) {
        features = new HashSet<>();
        // Connectable adds BINARY and scan support adds NBIOT. Both, one or neither may apply, so
        // the set can be empty.
        if (info.isConnectable()) {
            features.add(Feature.BINARY);
        }
        if (info.isScanSupported()) {
            features.add(Feature.NBIOT);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Device)) return false;
        Device that = (Device) obj;
        // Any Device with the same address is equal, so this also matches a BootloaderDevice for
        // that address. A null address equals nothing but the same object.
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
        return info.isBatteryOk() ? BatteryStatus.OK : BatteryStatus.LOW;
    }

    @Nullable
    @Override
    public Date getCalibrationDate() {
        return info.getTimestamp();
    }

    @NonNull
    @Override
    public ConnectivityStatus getConnectivityStatus() {
        if (type == DeviceType.INSPECTOR_EF) {
            return ConnectivityStatus.NOT_CONNECTABLE;
        } else {
            // Every other type is connectable up to major version 5. For example, major 5 gives
            // CONNECTABLE and major 6 gives VERSION_NOT_SUPPORTED.
            return getSoftwareVersion().getMajor() <= 5 ? ConnectivityStatus.CONNECTABLE
                    : ConnectivityStatus.VERSION_NOT_SUPPORTED;
        }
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
        return info.getEncryptionStatus();
    }

    @NonNull
    @Override
    public Set<Feature> getFeatures() {
        return features;
    }

    @NonNull
    @Override
    public Map<Integer, Measurement> getMeasurements() {
        return info.getMeasurements();
    }

    @NonNull
    @Override
    public String getName() {
        // INSPECTOR_EF devices get a fixed name instead of the advertised one.
        return this.type == DeviceType.INSPECTOR_EF ? "Example Inspector" : info.getName();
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
        // Hashes only the address, in step with equals; a null address gives 0.
        return address != null ? address.hashCode() : 0;
    }
}
