/*
 * Turns 14-sample blocks of alarm and leakage channel data into Records, merging runs of identical
 * samples into one record. emitRecord decodes a block and walks it newest-first (descending) or
 * oldest-first (ascending), and emitRemaining fills a block with error values instead. The
 * previous sample map, its pending timestamp, its validity and the last direction persist between
 * calls, so a run can continue into the next block until onBlockStart or onBlockEnd flushes it.
 * Descending runs are reported at their oldest timestamp once they end; ascending runs are
 * reported at their first timestamp as soon as the value changes.
 */
package pl.miberen.sdk.connection.steps;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.api.connection.Record;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.measurement.Alarm;
import pl.miberen.sdk.api.measurement.Leakage;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.measurement.Measurement.Type;

// Builds records from blocks of 14 alarm/leakage samples, emitting a record only when the measurements change
class MeasurementRecordBuilder extends RecordParser {
    private long lastRecordTime = -1;
    /**
     * Timestamp of the sample held in previousMeasurements; in descending order this is the oldest
     * time reached so far in the current run, and the run is emitted at this time.
     */
    private long pendingRecordTime = -1;
    private Map<Integer, Measurement> previousMeasurements;
    private boolean descending = true;
    /**
     * True when the pending run came from decoded data, false after emitRemaining's error fill;
     * decides between a sample record and an invalid one when the run is emitted.
     */
    private boolean validRecords = true;

    /**
     * Descending merge: a differing sample emits the pending run at pendingRecordTime. With
     * interval 60, A at 1000, A at 940 and B at 880 give A at 1000 as the first sample, nothing at
     * 940, then A at 940 when B arrives. The pendingRecordTime check stops a second record at the
     * time already used for the first sample.
     */
    private void addRecord(List<Record> records, long timestamp, Map<Integer, Measurement> measurements, boolean valid) {
        if (previousMeasurements == null) {
            records.add(valid ? Record.sample(timestamp, measurements) :
                Record.invalid(timestamp, measurements));
            lastRecordTime = timestamp;
        } else {
            if (!measurements.equals(previousMeasurements) && pendingRecordTime != lastRecordTime) {
                records.add(validRecords ? Record.sample(pendingRecordTime, previousMeasurements) :
                    Record.invalid(pendingRecordTime, previousMeasurements));
            }
        }
    }


    @Override
    void emitRecord(List<Record> records, ByteBuffer bb, ChannelConfig recordConfig, long startTime, boolean descending) {
        // Sample spacing: the configured size in seconds turned into milliseconds, e.g. 60 becomes
        // 60000.
        long interval = TimeUnit.SECONDS.toMillis(recordConfig.getState().getConfig().getSize());
        Map<Integer, List<? extends Measurement>> measurementLists = decodeMeasurements(bb, recordConfig.getSettings());
        long currentTime = startTime;
        if (descending) {
            for (int j = 0; j < 14; j++) {
                Map<Integer, Measurement> measurement = extractRecordAt(measurementLists, j);

                // true because all generated records are valid
                addRecord(records, currentTime, measurement, true);
                // Set after addRecord, which still needs the old flag to label the run it may
                // emit, and before this sample's run becomes pending.
                this.validRecords = true;
                pendingRecordTime = currentTime;
                previousMeasurements = measurement;
                currentTime -= interval;
            }
        } else {
            // Ascending walks the decoded lists from index 13 down to 0 while time moves forward,
            // so index 13 gets startTime.
            for (int j = 13; j >= 0; j--) {
                Map<Integer, Measurement> measurement = extractRecordAt(measurementLists, j);

                // true because all generated records are valid
                addRecordIfChanged(records, currentTime, measurement, true);
                pendingRecordTime = currentTime;
                previousMeasurements = measurement;

                currentTime += interval;
            }
        }
        this.descending = descending;
    }

    private void flushPendingRecord(List<Record> records) {
        // Emits the pending descending run, if any, and clears it so it cannot be emitted twice;
        // ascending runs are emitted on change, so nothing is pending for them.
        if (!descending || previousMeasurements == null) {
            return;
        }

        records.add(validRecords ? Record.sample(pendingRecordTime, previousMeasurements) :
            Record.invalid(pendingRecordTime, previousMeasurements));
        pendingRecordTime = -1;
        previousMeasurements = null;
    }

    private void addLastRecord(List<Record> records, ChannelConfig recordConfig, long firstTime) {
        if (descending) {
            return;
        }
        long interval = TimeUnit.SECONDS.toMillis(recordConfig.getState().getConfig().getSize());
        // Ascending only: one error record 14 intervals before firstTime, e.g. firstTime 1000000
        // with interval 60000 gives 160000.
        records.add(Record.sample(firstTime - 14 * interval, errorMeasurements(recordConfig.getSettings())));
    }

    private Map<Integer, List<? extends Measurement>> decodeMeasurements(ByteBuffer data, ChannelSettings channelConfig) {
        Map<Integer, List<? extends Measurement>> measurements = new TreeMap<>();

        // The TreeMap keeps channels in ascending order, and each channel's 16-bit field is read
        // with an absolute get at its own offset, so the buffer position does not move.
        for (Entry<Integer, Type> typeEntry : channelConfig.getChannelTypes().entrySet()) {
            Integer channel = typeEntry.getKey();
            measurements.put(channel, decodeValues(typeEntry.getValue(), data, channelConfig, channel));
        }

        return measurements;
    }

    /**
     * Gathers the j-th sample of every channel into one map; each decoded list needs at least j+1
     * entries or get throws IndexOutOfBoundsException.
     */
    @NonNull
    private Map<Integer, Measurement> extractRecordAt(Map<Integer, List<? extends Measurement>> measurements, int j) {
        Map<Integer, Measurement> measurement = new TreeMap<>();
        for (Entry<Integer, List<? extends Measurement>> measurementEntry : measurements.entrySet()) {
            List<? extends Measurement> channelMeasurements = measurementEntry.getValue();
            Integer channel = measurementEntry.getKey();
            measurement.put(channel, channelMeasurements.get(j));
        }
        return measurement;
    }

    @Override
    int getMarkerSize() {
        return 14;
    }

    @Override
    void emitRemaining(List<Record> records, ChannelConfig recordConfig, long itemTime, boolean descending) {
        Map<Integer, Measurement> measurement = errorMeasurements(recordConfig.getSettings());
        if (descending) {
            addRecord(records, itemTime, measurement, false);
            // Pending time is the oldest of the 14 slot times, e.g. itemTime 1000000 with interval
            // 60000 gives 220000, and the error run is reported there when flushed.
            pendingRecordTime = itemTime - 13 * TimeUnit.SECONDS.toMillis(recordConfig.getState().getConfig().getSize());
            previousMeasurements = measurement;
            validRecords = false;
        } else {
            addRecordIfChanged(records, itemTime, measurement, false);
            pendingRecordTime = itemTime;
            previousMeasurements = measurement;
        }
        this.descending = descending;
    }

    /**
     * Ascending merge: a sample is emitted at its own time only when it differs from the previous
     * one, e.g. A at 1000, A at 1060 and B at 1120 yield A at 1000 and B at 1120.
     */
    private void addRecordIfChanged(List<Record> records, long timestamp, Map<Integer, Measurement> measurements, boolean valid) {
        if (previousMeasurements == null) {
            records.add(valid ? Record.sample(timestamp, measurements) :
                Record.invalid(timestamp, measurements));
        } else if (!measurements.equals(previousMeasurements)) {
            records.add(valid ? Record.sample(timestamp, measurements) :
                Record.invalid(timestamp, measurements));
        }
    }

    @Override
    void onBlockStart(List<Record> records) {
        flushPendingRecord(records);
    }

    @Override
    void onBlockEnd(List<Record> records, ChannelConfig recordConfig, long firstTime) {
        flushPendingRecord(records);
        addLastRecord(records, recordConfig, firstTime);
    }

    /**
     * Expands the channel's 16-bit value into its samples; only ALARM and LEAKAGE are decoded, any
     * other type throws IllegalStateException.
     */
    private List<? extends Measurement> decodeValues(Type type, ByteBuffer data, ChannelSettings channelConfig, int idx) {
        switch (type) {
            case ALARM:
                return ValueConverter.toAlarms(data.getChar(channelConfig.bytesBeforeChannel(idx)));
            case LEAKAGE:
                return ValueConverter.toLeakages(data.getChar(channelConfig.bytesBeforeChannel(idx)));
            default:
                throw new IllegalStateException("Unknown measurement type");
        }
    }

    @NonNull
    private Map<Integer, Measurement> errorMeasurements(ChannelSettings channelConfig) {
        Map<Integer, Measurement> map = new TreeMap<>();
        for (Entry<Integer, Type> entry : channelConfig.getChannelTypes().entrySet()) {
            Integer key = entry.getKey();
            Type type = entry.getValue();
            switch (type) {
                case ALARM:
                    map.put(key, Alarm.ERROR);
                    break;
                case LEAKAGE:
                    map.put(key, Leakage.ERROR);
                    break;
                default:
                    throw new IllegalStateException("Unknown measurement type");
            }
        }
        return map;
    }
}
