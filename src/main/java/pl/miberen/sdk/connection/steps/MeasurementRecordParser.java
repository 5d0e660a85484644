/*
 * Turns a payload of fixed-size records into a RecordBatch sorted by time, along with power-loss
 * timestamps and an invalid flag. The walk starts at byte 0 and moves forward, stamping records
 * from firstTimestamp and stepping the time down by one interval per record. At the first end
 * marker it jumps to the buffer's end, resets the time to lastTimestamp and walks backward,
 * stepping the time up. A second end marker, or running out of bytes, stops the loop. ParseCursor
 * carries the direction, time and offsets through the helpers, and readMeasurement sets its
 * invalid flag.
 */
package pl.miberen.sdk.connection.steps;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.api.connection.Record;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.measurement.Temperature;
import pl.miberen.sdk.codec.RecordTimeComparator;
import pl.miberen.sdk.codec.ValueConverter;

class MeasurementRecordParser implements Converter {
    @Override
    public RecordBatch convert(ChannelConfig context) {
        final List<Record> records = new ArrayList<>();
        final byte[] responsePayload = context.getState().getData();
        final PowerLostInfo.PowerLostBuilder powerLostBuilder = new PowerLostInfo.PowerLostBuilder();
        ParseCursor parseCursor = ParseCursor.fromRequest(context);
        ByteBuffer buffer = ByteBuffer.wrap(responsePayload);

        // Each pass slices from the current position, so every index in localBuffer counts from
        // the start of the current record.
        while (canContinue(parseCursor, buffer)) {
            ByteBuffer localBuffer = sliceBuffer(buffer);
            if (isEndMarker(localBuffer)) {
                // startOffset is always 0, so this rewind leaves the position where it was; only
                // the re-slice takes effect.
                if (parseCursor.direction == Direction2.BACKWARD) {
                    rewindBy(buffer, parseCursor.startOffset);
                    localBuffer = sliceBuffer(buffer);
                }
                limitBuffer(localBuffer, parseCursor.endOffset);
                // In the forward direction the buffer moves to its end, and rewinding by one
                // record places it on the last record before continue. In the backward direction
                // the direction becomes BREAK, and the bottom of the loop skips every adjustment.
                if (switchToBackward(buffer, parseCursor)) {
                    rewindBy(buffer, parseCursor.endOffset);
                    continue;
                }
            } else {
                limitBuffer(localBuffer, parseCursor.recordSize);

                Record record = buildRecord(localBuffer, parseCursor);
                updateTimeline(powerLostBuilder, record, parseCursor);
                records.add(record);
            }
            // In the forward direction, the time of the next record is one interval earlier. In
            // the backward direction, it is one interval later and the position moves back by one
            // record. For example, with recordSize 2 and position 10, the next slice starts at 8.
            if (parseCursor.direction == Direction2.FORWARD){
                parseCursor.retreat();
                seekPast(buffer, localBuffer);
            } else if (parseCursor.direction == Direction2.BACKWARD) {
                parseCursor.advance();
                rewindBy(buffer, parseCursor.endOffset);
            }
        }

        // Records from the two walks interleave in time, so they are put in the order
        // RecordTimeComparator defines before the batch is built.
        Collections.sort(records, new RecordTimeComparator());
        return RecordBatch.of(records, powerLostBuilder.build(), parseCursor.invalid);
    }

    private static class ParseCursor {
        private final long initialTime;
        private Direction2 direction;
        private long time;
        private final int endOffset;
        private final int startOffset;

        private long intervalMillis;
        private ChannelSettings schema;
        private final int recordSize;
        private boolean invalid = false;

        /**
         * The record size comes from getPeriod, and the time step comes from getSize read as
         * seconds. For example, a getSize of 60 gives intervalMillis 60000. endOffset equals
         * recordSize and startOffset is 0, so with recordSize 2 these are 2 and 0.
         */
        ParseCursor(int recordSize, long firstTimestamp, long lastTimestamp, int size, ChannelSettings schema) {
            this.recordSize = recordSize;
            this.initialTime = lastTimestamp;
            this.intervalMillis = TimeUnit.SECONDS.toMillis(size);
            this.schema = schema;
            this.endOffset = recordSize * 1;
            this.startOffset = endOffset - recordSize;
            this.time = firstTimestamp;
            this.direction = Direction2.FORWARD;
        }

        void advance() {
            time += intervalMillis;
        }

        void retreat() {
            time -= intervalMillis;
        }

        public static ParseCursor fromRequest(ChannelConfig context) {
            DeviceInfoValues deviceInfoValues = context.getState().getConfig();
            return new ParseCursor(deviceInfoValues.getPeriod(),
                    deviceInfoValues.getFirstTimestamp(),
                    deviceInfoValues.getLastTimestamp(),
                    deviceInfoValues.getSize(),
                    context.getSettings());
        }
    }

    private ByteBuffer sliceBuffer(ByteBuffer buffer) {
        return buffer.slice();
    }

    /**
     * The cast binds the call to Buffer.limit rather than to the ByteBuffer override that newer
     * JDKs declare, so the call links on runtimes without that override.
     */
    private void limitBuffer(ByteBuffer localBuffer, int endOffset) {
        ((Buffer) localBuffer).limit(endOffset);
    }

    private Record buildRecord(ByteBuffer buffer, ParseCursor cursor) {
        ChannelSettings schema = cursor.schema;
        // A TreeMap keeps channels in key order. Every record is stamped with the cursor's time at
        // the moment it is built.
        Map<Integer, Measurement> recordValues = new TreeMap<>();
        for (Map.Entry<Integer, Measurement.Type> mapping : schema.getChannelTypes().entrySet()) {
            recordValues.put(mapping.getKey(), readMeasurement(mapping.getValue(), buffer, cursor));
        }
        return Record.sample(cursor.time, recordValues);
    }

    private boolean isEndMarker(ByteBuffer localBuffer) {
        return localBuffer.get(0) == 2
                && localBuffer.get(1) == 0x00;
    }

    /**
     * It returns true only on the first marker. The second marker sets BREAK, and canContinue then
     * ends the loop.
     */
    private boolean switchToBackward(ByteBuffer buffer, ParseCursor cursor) {
        if (cursor.direction == Direction2.FORWARD) {
            skipToEnd(buffer);
            cursor.time = cursor.initialTime;
            cursor.direction = Direction2.BACKWARD;
            return true;
        }
        cursor.direction = Direction2.BREAK;
        return false;
    }

    private boolean canContinue(ParseCursor parseCursor, ByteBuffer buffer) {
        return buffer.hasRemaining() && parseCursor.direction != Direction2.BREAK;
    }

    private Buffer skipToEnd(ByteBuffer buffer) {
        return ((Buffer) buffer).position(buffer.capacity());
    }

    private void rewindBy(ByteBuffer buffer, int endOffset) {
        ((Buffer) buffer).position(buffer.position() - endOffset);
    }

    static enum Direction2 {
        FORWARD, BACKWARD, BREAK
    }

    private void updateTimeline(PowerLostInfo.PowerLostBuilder powerLostBuilder,
                                Record record,
                                ParseCursor cursor) {
        // Only valid records count, and each one overwrites the last. The back timestamp ends up
        // as the last valid record seen walking forward, and the lost timestamp as the last valid
        // one seen walking backward.
        if (record.isValid()) {
            if (cursor.direction == Direction2.FORWARD) {
                powerLostBuilder.setBackTimestamp(record.getTimestamp());
            } else {
                powerLostBuilder.setLostTimestamp(record.getTimestamp());
            }
        }
    }

    /**
     * A slice's arrayOffset is its start index in the wrapped array, so adding its limit lands
     * just past the record. For example, a slice at 4 with limit 2 moves the position to 6.
     */
    private void seekPast(ByteBuffer buffer, ByteBuffer localBuffer1) {
        ((Buffer) buffer).position(localBuffer1.arrayOffset() + localBuffer1.limit());
    }

    private Measurement readMeasurement(Measurement.Type measurementType, ByteBuffer buffer, ParseCursor cursor) {
        switch (measurementType) {
            case TEMPERATURE:
                // Little-endian unsigned 16-bit value: bytes 0x10, 0x01 give 16 + 1*256 = 272.
                char rawTemperature = (char) (((buffer.get(0) & 0xFF) + ((buffer.get(1) & 0xFF) * 256)));
                double temperature = ValueConverter.decodeFraction(rawTemperature);
                // A decoded value outside -80 to 400, or one that is already infinite, is stored
                // as positive infinity and marks the whole batch invalid.
                if (temperature < -80.0 || temperature > 400.0 || temperature == Double.POSITIVE_INFINITY) {
                    cursor.invalid = true;
                    temperature = Double.POSITIVE_INFINITY;
                }
                return Temperature.of(temperature);
        }

        throw new IllegalStateException("Unknown measurement type");
    }
}
