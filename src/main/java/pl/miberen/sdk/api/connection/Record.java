package pl.miberen.sdk.api.connection;

import java.util.Map;

import pl.miberen.sdk.api.measurement.Measurement;

/**
 * One stored reading downloaded from a sensor: its time and a measurement per channel. An invalid
 * record keeps its time and values but marks them unusable.
 */
public final class Record {

    private final long timestamp;
    private final Map<Integer, Measurement> measurements;
    private final boolean valid;

    private Record(long timestamp, Map<Integer, Measurement> measurements, boolean valid) {
        this.timestamp = timestamp;
        this.measurements = measurements;
        this.valid = valid;
    }

    public static Record sample(long timestamp, Map<Integer, Measurement> measurements) {
        return new Record(timestamp, measurements, true);
    }

    public static Record invalid(long timestamp, Map<Integer, Measurement> measurements) {
        return new Record(timestamp, measurements, false);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<Integer, Measurement> getMeasurements() {
        return measurements;
    }

    public boolean isValid() {
        return valid;
    }
}
