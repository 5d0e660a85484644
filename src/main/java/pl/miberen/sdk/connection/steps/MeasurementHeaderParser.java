/*
 * Decodes a measurement-block header once, in the constructor, and chooses the layout by array
 * length alone. A 4-byte header carries nothing; 15- and 19-byte headers are little-endian with
 * fixed field offsets. The parsed values stay in fields and reach callers through the
 * DeviceInfoValues getters. Any other length, or a 19-byte header whose version is neither 1 nor
 * 2, throws IllegalStateException.
 */
package pl.miberen.sdk.connection.steps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.codec.ValueConverter;

/**
 * Parses a measurement block header of 4, 15 or 19 bytes.
 */
class MeasurementHeaderParser implements DeviceInfoValues {

    private int headerVersion;

    private int measurementCount;

    private int multiplier;

    private int packetCount;

    private long startTimeMillis;

    private int periodCode;

    private int timestampMinutes;

    private int intervalMinutes;

    MeasurementHeaderParser(byte[] data, int multiplier) {
        // multiplier must be assigned before parseHeader, because the 19-byte case divides by it.
        this.multiplier = multiplier;
        parseHeader(data);
    }

    private void parseHeader(byte[] data) {
        switch (data.length) {
            // With a 4-byte header every parsed field keeps Java's default 0, so only the getters
            // built on multiplier return non-zero values.
            case 4:
                // Short header: nothing to parse.
                Log.get(MeasurementHeaderParser.class)
                        .info("HEADER_PARSER: SHORT_HEADER");
                break;
            case 15: {
                ByteBuffer buffer = ByteBuffer.wrap(data)
                        .order(ByteOrder.LITTLE_ENDIAN);
                // In the 15-byte layout offsets 3-6 hold the timestamp in minutes, 7-10 the
                // measurement count, 11-12 the interval and 13-14 the period. Packets hold 10
                // each: a count of 25 gives 2 + 1 = 3.
                timestampMinutes = buffer.getInt(3);
                // Packets needed for the measurements, rounded up
                packetCount = buffer.getInt(7) / 10 + ((buffer.getInt(7) % 10) > 0 ? 1 : 0);
                intervalMinutes = buffer.getChar(11);
                periodCode = ValueConverter.toSecondsFromMinutes(buffer.getChar(13));
                measurementCount = buffer.getInt(7);
                this.headerVersion = 1;
                // The start time is the current clock minus the interval in minutes, so it depends
                // on when the header is parsed.
                startTimeMillis = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(intervalMinutes);
                break;
            }
            case 19: {
                ByteBuffer buffer = ByteBuffer.wrap(data)
                        .order(ByteOrder.LITTLE_ENDIAN);
                this.headerVersion = buffer.get(3);
                if (headerVersion != 2 && headerVersion != 1) {
                    throw new IllegalStateException("Not supported header version");
                }
                // In the 19-byte layout byte 3 is the version, 7-10 the timestamp and 11-12 the
                // count used for packets, at 20/multiplier per packet: multiplier 2 gives 10 per
                // packet, so 25 needs 3. A multiplier of 0 or above 20 makes the divisor 0 and
                // throws ArithmeticException.
                timestampMinutes = buffer.getInt(7);
                // Packets needed for the measurements, rounded up
                packetCount = buffer.getChar(11) / (20 / multiplier) + ((buffer.getChar(11) % (20 / multiplier)) > 0 ? 1 : 0);
                intervalMinutes = buffer.getChar(13);
                periodCode = ValueConverter.toSecondsFromMinutes(buffer.getChar(15));
                measurementCount = buffer.getChar(17);
                startTimeMillis = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(intervalMinutes);
                break;
            }
            default:
                throw new IllegalStateException("Unknown header");
        }
    }

    @Override
    public long getFirstTimestamp() {
        return startTimeMillis;
    }

    @Override
    public long getLastTimestamp() {
        // Converts the header's minute timestamp to milliseconds and subtracts
        // SdkConstants.expirationMillis; with a short header the result is just -expirationMillis.
        return TimeUnit.MINUTES.toMillis(timestampMinutes) - SdkConstants.expirationMillis;
    }

    @Override
    public int getPeriod() {
        return multiplier;
    }

    @Override
    public int getCount() {
        return multiplier;
    }

    @Override
    public int getOffset() {
        // The multiplier times the parsed measurement count, which is 0 for a short header.
        return multiplier * measurementCount;
    }

    @Override
    public int getSize() {
        return periodCode;
    }

    @Override
    public int getFlags() {
        return packetCount;
    }

    @Override
    public int getMode() {
        return measurementCount;
    }
}
