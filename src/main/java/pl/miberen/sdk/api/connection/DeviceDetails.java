package pl.miberen.sdk.api.connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.scan.SoftwareVersion;

/**
 * What a download reads about the device besides its records: memory, period, channels, firmware.
 */
public interface DeviceDetails {

    /**
     * Radio transmit power, lowest to highest.
     */
    enum TxPowerLevel {
        LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4
    }

    @NonNull
    String getAddress();

    int getCapacity();

    @Nullable
    String getCommitId();

    long getMeasurementTimeLeft();

    @NonNull
    Map<Integer, Measurement.Type> getMeasurementTypes();

    double getMemoryUsage();

    int getPeriod();

    @NonNull
    PowerLost getPowerLost();

    long getResetTimestamp();

    int getSamplesCount();

    @NonNull
    SoftwareVersion getSoftwareVersion();

    boolean hasInvalidSample();

    boolean isMemoryFull();

    boolean isReset();
}
