/*
 * A scan result for a sensor that also records its sensor type and an optional map of thresholds
 * keyed by integer, and can tell from the reported software version whether thresholds apply.
 */
package pl.miberen.sdk.connection.steps;

import java.util.Map;

import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.api.threshold.Threshold;

class ScanResultWithThresholds extends SensorDeviceState {
    private Map<Integer, Threshold> thresholds;
    private final int sensorType;

    ScanResultWithThresholds(String macAddress, int sensorType, String name) {
        // Starts with a null thresholds map, so getThresholds returns null until setThresholds is
        // called.
        this(macAddress, null, sensorType, name);
    }

    ScanResultWithThresholds(String macAddress, Map<Integer, Threshold> thresholds, int sensorType, String name) {
        super(macAddress, name);
        this.thresholds = thresholds;
        this.sensorType = sensorType;
    }

    boolean supportsThresholds() {
        // Returns true only when a version is known and isAtLeast accepts it against 5.3; a null
        // version counts as no support.
        return getVersion() != null && getVersion().isAtLeast(new SoftwareVersion(5, 3));
    }

    void setThresholds(Map<Integer, Threshold> thresholds) {
        this.thresholds = thresholds;
    }

    Map<Integer, Threshold> getThresholds() {
        return thresholds;
    }

    int getSensorType() {
        return sensorType;
    }
}
