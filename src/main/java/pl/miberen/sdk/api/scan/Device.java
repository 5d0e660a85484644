package pl.miberen.sdk.api.scan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import pl.miberen.sdk.api.measurement.Measurement;

/**
 * Getters marked NonNull never return null. A missing calibration date is null, and an unavailable
 * encryption key is an empty String. Measurements are keyed by channel number, and each entry
 * should be checked with isValid() before its value is used.
 */
public interface Device {

    /**
     * @return device given name
     */
    @NonNull
    String getName();

    /**
     * @return device address, i.e. 01:02:03:04:05:06
     */
    @NonNull
    String getAddress();

    /**
     * @return device transmission counter value
     */
    int getCounter();

    /**
     * @return period between measurements
     */
    int getPeriod();

    /**
     * @return calibration date, if calibrated, NULL otherwise
     */
    @Nullable
    Date getCalibrationDate();

    /**
     * @return software version
     */
    @NonNull
    SoftwareVersion getSoftwareVersion();

    /**
     * @return Map of measurements, key is channel number, value is measurement.
     */
    @NonNull
    Map<Integer, Measurement> getMeasurements();

    /**
     * @return encryption status
     */
    @NonNull
    EncryptionStatus getEncryptionStatus();

    /**
     * @return encryption key, empty String if key is not available
     */
    @NonNull
    String getEncryptionKey();

    /**
     * @return battery status, {@link BatteryStatus#LOW} if battery is almost empty
     */
    @NonNull
    BatteryStatus getBatteryStatus();

    /**
     * @return connectivity status, {@link ConnectivityStatus#CONNECTABLE} if connection with device is possible
     */
    @NonNull
    ConnectivityStatus getConnectivityStatus();

    /**
     * @return device features
     */
    @NonNull
    Set<Device.Feature> getFeatures();

    /**
     * @return device Bluetooth signal strength
     */
    int getRssi();

    /**
     * Constant order fixes ordinal() and compareTo() results. Appending new values keeps the
     * existing ones stable, while inserting between them does not.
     */
    enum EncryptionStatus {
        /**
         * Encryption is not supported
         */
        NOT_SUPPORTED,

        /**
         * Encryption is disabled
         */
        DISABLED,

        /**
         * Encryption is disabled unexpectedly
         */
        DISABLED_UNEXPECTED,

        /**
         * Encryption is enabled
         */
        ENABLED,

        /**
         * Encryption key is set on the device but its value is unknown
         */
        MISSING_KEY,

        /**
         * Encryption key is invalid
         */
        INVALID_KEY,
    }

    /**
     * Device battery status
     */
    enum BatteryStatus {
        /**
         * Only two levels exist. LOW is reported when the battery is almost empty.
         */
        LOW, OK
    }

    /**
     * Device connectability status
     */
    enum ConnectivityStatus {
        // Device is connectable
        CONNECTABLE,

        // Device is not connectable
        NOT_CONNECTABLE,

        /*
         * Device doesn't support connections with this version of SDK
         */
        VERSION_NOT_SUPPORTED,

        /*
         * Device stays in bootloader mode, connection is not possible.
         */
        BOOTLOADER_MODE
    }

    /**
     * Device features.
     */
    enum Feature {
        /**
         * A device reports these as a Set, so several features can apply at once.
         */
        BINARY, NBIOT, BEACON, GATEWAY,
    }
}
