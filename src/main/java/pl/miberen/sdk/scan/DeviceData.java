/*
 * Value holder for one decoded advertisement: address, name, signal strength, counter, period,
 * software version, battery flag, measurements keyed by slot, encryption status and key, an
 * optional date and two capability flags. Parsers such as InspectorV4Parser build it and
 * ScannedDevice reads from it; no method changes it after construction.
 */
package pl.miberen.sdk.scan;

import java.util.Date;
import java.util.Map;

import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class DeviceData {

    private final String address;
    private final String name;
    private final int rssi;
    private final int counter;
    private final int period;
    private final SoftwareVersion softwareVersion;
    private final boolean batteryOk;
    /**
     * Not final, yet nothing here reassigns it; the map passed in is stored as given.
     */
    private Map<Integer, Measurement> measurements;
    private final Device.EncryptionStatus encryptionStatus;
    private final String encryptionKey;
    /**
     * Null when the advertisement carried no date; InspectorV4Parser derives it from a day count.
     */
    private final Date timestamp;
    private final boolean connectable;
    private final boolean scanSupported;

    DeviceData(String address, String name, int rssi, int counter, int period, SoftwareVersion softwareVersion,
               boolean batteryOk, Map<Integer, Measurement> measurements) {
        // The short form fills the extras with NOT_SUPPORTED, an empty key rather than null, no
        // timestamp and both capability flags false; the empty key keeps
        // ScannedDevice.getEncryptionKey, marked @NonNull, from returning null.
        this(address, name, rssi, counter, period, softwareVersion, batteryOk, measurements, Device.EncryptionStatus.NOT_SUPPORTED, "", null, false, false);
    }

    DeviceData(String address, String name, int rssi, int counter, int period, SoftwareVersion softwareVersion,
               boolean batteryOk, Map<Integer, Measurement> measurements, Device.EncryptionStatus encryptionStatus,
               String encryptionKey, Date timestamp, boolean connectable, boolean scanSupported) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.counter = counter;
        this.period = period;
        this.softwareVersion = softwareVersion;
        this.batteryOk = batteryOk;
        this.measurements = measurements;
        this.encryptionStatus = encryptionStatus;
        this.encryptionKey = encryptionKey;
        this.timestamp = timestamp;
        this.connectable = connectable;
        this.scanSupported = scanSupported;
    }

    Date getTimestamp() {
        return timestamp;
    }

    int getCounter() {
        return counter;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    Device.EncryptionStatus getEncryptionStatus() {
        return encryptionStatus;
    }

    String getAddress() {
        return address;
    }

    Map<Integer, Measurement> getMeasurements() {
        return measurements;
    }

    String getName() {
        return name;
    }

    int getPeriod() {
        return period;
    }

    int getRssi() {
        return rssi;
    }

    SoftwareVersion getSoftwareVersion() {
        return softwareVersion;
    }

    boolean isBatteryOk() {
        return batteryOk;
    }

    public boolean isConnectable() {
        return connectable;
    }

    public boolean isScanSupported() {
        return scanSupported;
    }
}
