/*
 * Turns a device's raw sample bytes into a time-sorted RecordBatch. convert walks the data with a
 * SampleCursor: slots with a non-zero first byte are emitted one sample at a time through
 * emitRecord, and zero-led slots are tested for a three-sample marker block. A RESTART marker can
 * switch the walk to a backward pass from the end of the data. ERROR and INVALID_SAMPLE call
 * emitRemaining and mark the batch failed. Subclasses hook in through onBlockStart, onBlockEnd and
 * getMarkerSize.
 */
package pl.miberen.sdk.connection.steps;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.codec.RecordTimeComparator;
import pl.miberen.sdk.api.connection.Record;

abstract class RecordParser implements Converter {

    @Override
    public RecordBatch convert(ChannelConfig config) {
        final List<Record> records = new ArrayList<>();
        final byte[] bytes = config.getState().getData();
        final PowerLostInfo.PowerLostBuilder batteryLostInfo = new PowerLostInfo.PowerLostBuilder();
        // create maps getPeriod to sampleSize, getFirstTimestamp to the starting position,
        // getLastTimestamp to the restart position, getSize to the interval in seconds, and the
        // marker size to channelSize.
        final SampleCursor cursor = SampleCursor.create(config.getState().getConfig(), getMarkerSize());

        final ByteBuffer buffer = ByteBuffer.wrap(bytes);

        while (hasNextSample(cursor, buffer)) {
            ByteBuffer slice = sliceBuffer(buffer);

            if (!isEmptyAt(buffer, cursor)) {
                // A trailing slot shorter than one sample ends the walk without being emitted.
                if (!limitBuffer(slice, cursor.sampleSize)) {
                    break;
                }
                emitRecord(records, slice, config, cursor.position, cursor.direction == Direction.FORWARD);
                updatePowerLost(batteryLostInfo, cursor);
            } else {
                if (cursor.direction == Direction.BACKWARD) {
                    // When walking backward, the buffer sits on the last sample of a marker block,
                    // so it steps back two samples to the block's start before slicing.
                    rewindBuffer(buffer, cursor.rewindLength);
                    slice = sliceBuffer(buffer);
                }
                if (!limitBuffer(slice, cursor.fullLength)) {
                    break;
                }
                final MarkerType markerType = findMarker(slice, cursor.sampleSize);
                // A restart that switches to the backward pass leaves the buffer at its capacity,
                // and stepping back one sample puts it on the last slot, e.g. capacity 120 and
                // sampleSize 4 give position 116.
                if(handleMarker(buffer, markerType, config, cursor, records)) {
                    onBlockStart(records);
                    rewindBuffer(buffer, cursor.sampleSize);
                    continue;
                }
            }

            // FORWARD moves the buffer past the slice (one sample, or the whole marker block) and
            // subtracts stepMillis. BACKWARD steps one sample back, which after a marker rewind
            // skips the whole block, and adds stepMillis.
            switch (cursor.direction) {
                case FORWARD:
                    cursor.moveForward();
                    advanceTo(buffer, slice);
                    break;
                case BACKWARD:
                    cursor.moveBackward();
                    rewindBuffer(buffer, cursor.sampleSize);
                    break;
                case BREAK:
                    cursor.moveBackward();
                    break;
            }
        }

        onBlockEnd(records, config, cursor.position);

        // Positions fall during the forward pass and rise during the backward one, so the records
        // are sorted here into a single order.
        Collections.sort(records, new RecordTimeComparator());

        return RecordBatch.of(records, batteryLostInfo.build(), cursor.failed);
    }

    private boolean hasNextSample(SampleCursor cursor, ByteBuffer buffer) {
        return buffer.hasRemaining() && cursor.direction != Direction.BREAK;
    }

    private ByteBuffer sliceBuffer(ByteBuffer buffer) {
        return buffer.slice();
    }

    private void rewindBuffer(ByteBuffer buffer, int length) {
        buffer.position(buffer.position() - length);
    }

    private void advanceTo(ByteBuffer buffer, ByteBuffer slice) {
        // A slice's array offset is its start index in the wrapped array, so this puts the buffer
        // just past the slice's limit; it relies on ByteBuffer.wrap starting at offset 0.
        buffer.position(slice.arrayOffset() + slice.limit());
    }


    private boolean handleMarker(final ByteBuffer buffer, final MarkerType markerType, final ChannelConfig config, final SampleCursor cursor, final List<Record> records) {
        switch (markerType) {
            case RESTART:
                // Only a forward walk with config.canRetry() restarts; a RESTART seen while
                // walking backward, or without retry, sets BREAK and the loop ends.
                if (cursor.direction == Direction.FORWARD && config.canRetry()) {
                    skipToEnd(buffer);
                    cursor.position = cursor.restartPosition;
                    cursor.direction = Direction.BACKWARD;
                    return true;
                }
                cursor.direction = Direction.BREAK;
                break;
            case ERROR:
            case INVALID_SAMPLE:
                // Parsing continues after an error marker; only the failed flag is carried into
                // the batch.
                emitRemaining(records, config, cursor.position, cursor.direction == Direction.FORWARD);
                cursor.failed = true;
                break;
            default:
                break;
        }
        return false;
    }

    private void skipToEnd(ByteBuffer buffer) {
        buffer.position(buffer.capacity());
    }

    private boolean isEmptyAt(final ByteBuffer buffer, final SampleCursor cursor) {
        // A non-zero first byte always means a sample. A zero byte counts as empty only when a
        // marker block matches, or when fewer than three samples' worth of bytes are left.
        final byte value = buffer.get(buffer.position());

        if (value != 0) {
            return false;
        }

        final ByteBuffer copy = buffer.duplicate();

        if (cursor.direction == Direction.BACKWARD) {
            rewindBuffer(copy, cursor.rewindLength);
        }

        final ByteBuffer slice = copy.slice();

        if (!limitBuffer(slice, cursor.fullLength)) {
            return true;
        }

        final MarkerType markerType = findMarker(slice, cursor.sampleSize);

        return !markerType.equals(MarkerType.NOT_FOUND);
    }

    /**
     * A marker block is fullLength bytes, all zero except the byte at index sampleSize, which
     * gives the type. With sampleSize 4, twelve bytes with byte 4 equal to 2 give RESTART, twelve
     * zero bytes give ERROR, and any other non-zero byte gives NOT_FOUND.
     */
    private MarkerType findMarker(final ByteBuffer buffer, final int sampleSize) {
        MarkerType markerType = MarkerType.NOT_FOUND;
        while (buffer.hasRemaining()) {
            if (buffer.position() == sampleSize) {
                markerType = MarkerType.fromByte(buffer.get());
            } else {
                final byte value = buffer.get();
                if (value != 0) {
                    markerType = MarkerType.NOT_FOUND;
                    break;
                }
            }
        }
        return markerType;
    }

    /**
     * Returns false and leaves the buffer untouched when fewer than length bytes remain; otherwise
     * it cuts the slice to exactly length bytes from its start.
     */
    private boolean limitBuffer(ByteBuffer buffer, int length) {
        if(buffer.remaining() < length) {
            return false;
        } else {
            buffer.limit(length);
            return true;
        }
    }

    private void updatePowerLost(final PowerLostInfo.PowerLostBuilder batteryLostInfo, final SampleCursor cursor) {
        // Forward samples set the window start (position minus spanBefore) as the back timestamp;
        // backward samples set the window end as the lost timestamp.
        if (cursor.direction == Direction.FORWARD) {
            batteryLostInfo.setBackTimestamp(cursor.getStart());
        } else {
            batteryLostInfo.setLostTimestamp(cursor.getEnd());
        }
    }

    void onBlockStart(List<Record> records) { }

    void onBlockEnd(List<Record> records, ChannelConfig config, long currentPosition) {}

    int getMarkerSize() {
        return 1;
    }

    abstract void emitRecord(List<Record> records, ByteBuffer buffer, ChannelConfig config, long position, boolean forward);

    abstract void emitRemaining(List<Record> records, ChannelConfig config, long position, boolean forward);

    enum Direction {
        FORWARD, BACKWARD, BREAK
    }

    static class SampleCursor {

        final private long stepMillis;
        final private long spanBefore;
        final private long restartPosition;
        final private int fullLength;
        final private int rewindLength;
        final private int sampleSize;
        private boolean failed = false;
        private Direction direction;
        private long position;


        SampleCursor(final int sampleSize, final long position, final long restartPosition, final int sampleInterval, final int channelSize) {
            this.sampleSize = sampleSize;
            this.position = position;
            final long sampleIntervalMillis = TimeUnit.SECONDS.toMillis(sampleInterval);
            // With channelSize 1, the default marker size, spanBefore is 0 and stepMillis equals
            // the interval; with an interval of 60 and channelSize 3, they are 120000 and 180000
            // ms.
            this.spanBefore = (channelSize - 1) * sampleIntervalMillis;
            this.stepMillis = channelSize * sampleIntervalMillis;
            this.restartPosition = restartPosition;
            // A marker block spans three samples, so rewindLength is two samples: sampleSize 4
            // gives 12 and 8.
            this.fullLength = sampleSize * 3;
            this.rewindLength = fullLength - sampleSize;
            this.direction = Direction.FORWARD;
        }

        public static SampleCursor create(DeviceInfoValues info, int markerSize) {
            return new SampleCursor(info.getPeriod(), info.getFirstTimestamp(), info.getLastTimestamp(), info.getSize(), markerSize);
        }

        long getEnd() {
            return position + spanBefore;
        }

        long getStart() {
            return position - spanBefore;
        }

        void moveForward() {
            position -= stepMillis;
        }

        void moveBackward() {
            position += stepMillis;
        }

    }

    enum MarkerType {
        NOT_FOUND, ERROR, INVALID_SAMPLE, RESTART, UNKNOWN;

        static MarkerType fromByte(final byte value) {
            switch (value) {
                case 0:
                    return ERROR;
                case 1:
                    return INVALID_SAMPLE;
                case 2:
                    return RESTART;
                default:
                    return UNKNOWN;

            }
        }
    }
}
