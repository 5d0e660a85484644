/*
 * Turns a channel configuration record into a map from channel number (1 to 3) to measurement
 * type, and answers layout questions about the measurement payload that map implies. parseBytes
 * and parseInts both read three channel codes starting at offset 3 of the record, as single bytes
 * or as big-endian four-byte ints. Each maps the codes through its own table, and a channel whose
 * code maps to null is left out of the map. getPayloadSize and bytesBeforeChannel add up
 * per-channel widths from bytesForChannel, and getCombination sorts the set of types into binary,
 * standard or mixed.
 */
package pl.miberen.sdk.connection.steps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import pl.miberen.sdk.api.measurement.Measurement;

class ChannelSettings {
    /**
     * ALARM and LEAKAGE count as binary in getCombination, and every other type present counts as
     * standard.
     */
    private Set<Measurement.Type> binaryTypes = new HashSet<>(Arrays.asList(Measurement.Type.ALARM, Measurement.Type.LEAKAGE));
    private final Map<Integer, Measurement.Type> channelTypes;

    ChannelSettings(Map<Integer, Measurement.Type> channelTypes) {
        this.channelTypes = channelTypes;
    }

    /**
     * Needs at least one channel, because an empty map sets neither flag and reaches the
     * exception. Example: {1: TEMPERATURE, 2: ALARM} sets both flags and gives MIXED, while {1:
     * LEAKAGE} gives BINARY.
     */
    TypeCombination getCombination() {
        boolean containsBinaryTypes = false;
        boolean containsStandardTypes = false;
        for (Measurement.Type measurementType : channelTypes.values()) {
            if (binaryTypes.contains(measurementType)) {
                containsBinaryTypes = true;
            } else {
                containsStandardTypes = true;
            }
        }
        if (containsBinaryTypes && containsStandardTypes) {
            return TypeCombination.MIXED;
        } else if (containsBinaryTypes) {
            return TypeCombination.BINARY;
        } else if (containsStandardTypes) {
            return TypeCombination.STANDARD;
        } else {
            throw new IllegalStateException("Cannot determine type combination");
        }
    }

    Map<Integer, Measurement.Type> getChannelTypes() {
        return channelTypes;
    }

    /**
     * Only channels 1 to 3 are counted, and a missing channel adds 0. Example: {1: TEMPERATURE, 2:
     * HUMIDITY} gives 2 + 1 + 0 = 3 bytes.
     */
    int getPayloadSize() {
        return bytesForChannel(1) +
                bytesForChannel(2) +
                bytesForChannel(3);
    }

    private int bytesForChannel(int channel) {
        final Measurement.Type measurementType = channelTypes.get(channel);
        // The null check must come before the switch, because switching on a null enum throws
        // NullPointerException. An absent channel takes no bytes.
        if (measurementType == null) {
            return 0;
        }
        switch (measurementType) {
            case TEMPERATURE:
            case PRESSURE:
            case DIFFERENTIAL_PRESSURE:
            case ALARM:
            case LEAKAGE:
            case INTERNAL_AIR_QUALITY:
            case PULSE_COUNT:
            case ELECTRICITY_USAGE:
            case WATER_USAGE:
                return 2;
            case HUMIDITY:
            case SOIL_WATER_TENSION:
                return 1;
        }
        // Reached by any type that is not listed in the switch above.
        throw new IllegalStateException("Unknown measurementType " + measurementType);
    }

    /**
     * Several codes map to the same type, including some negative ones. 0 and any unlisted code
     * return null, which parseInts treats as an unused channel.
     */
    private static Measurement.Type typeFromWireCode(int code) {
        switch (code) {
            case 16: return Measurement.Type.LEAKAGE;
            case 0: return null;
            case 1: return Measurement.Type.TEMPERATURE;
            case 2: return Measurement.Type.TEMPERATURE;
            case 3: return Measurement.Type.HUMIDITY;
            case 4: return Measurement.Type.TEMPERATURE;
            case 5: return Measurement.Type.TEMPERATURE;
            case 6: return Measurement.Type.TEMPERATURE;
            case 7: return Measurement.Type.TEMPERATURE;
            case 8: return Measurement.Type.PRESSURE;
            case 9: return Measurement.Type.DIFFERENTIAL_PRESSURE;
            case 10: return Measurement.Type.ALARM;
            case 11: return Measurement.Type.TEMPERATURE;
            case -1: return Measurement.Type.TEMPERATURE;
            case -2: return Measurement.Type.HUMIDITY;
            case -3: return Measurement.Type.PRESSURE;
            case -4: return Measurement.Type.DIFFERENTIAL_PRESSURE;
            case -5: return Measurement.Type.ALARM;
            case -6: return Measurement.Type.INTERNAL_AIR_QUALITY;
            case 12: return Measurement.Type.HUMIDITY;
            case 13: return Measurement.Type.PRESSURE;
            case 14: return Measurement.Type.INTERNAL_AIR_QUALITY;
            case 18: return Measurement.Type.TEMPERATURE;
            case 19: return Measurement.Type.HUMIDITY;
            default: return null;
        }
    }

    static ChannelSettings parseBytes(byte[] channelConfig) {
        TreeMap<Integer, Measurement.Type> types = new TreeMap<Integer, Measurement.Type>();
        ByteBuffer buffer = ByteBuffer.wrap(channelConfig).order(ByteOrder.BIG_ENDIAN);
        // These are absolute gets at indices 3, 4 and 5, so the array needs at least six bytes or
        // ByteBuffer throws IndexOutOfBoundsException. Each byte is widened to int here and
        // narrowed back unchanged below.
        int[] codes = new int[] {buffer.get(3), buffer.get(4), buffer.get(5)};
        for (int i = 1; i <= codes.length; i++) {
            Measurement.Type type = typeFromByteCode((byte) codes[i - 1]);
            if (type != null) {
                types.put(i, type);
            }
        }
        return new ChannelSettings(types);
    }

    /**
     * Adds up the widths of channels 1 to channel - 1, which gives the offset of that channel
     * inside the payload. Example: with {1: TEMPERATURE, 2: HUMIDITY}, channel 3 gives 2 + 1 = 3,
     * and channel 1 or lower gives 0.
     */
    int bytesBeforeChannel(int channel) {
        int prev = 0;
        for (int i = 2; i <= channel; i++) {
            prev += bytesForChannel(i - 1);
        }
        return prev;
    }

    /**
     * Codes 1 to 11 each map to one type. Any other byte returns null, and parseBytes drops that
     * channel.
     */
    private static Measurement.Type typeFromByteCode(byte code) {
        switch (code) {
            case 1: return Measurement.Type.TEMPERATURE;
            case 2: return Measurement.Type.HUMIDITY;
            case 3: return Measurement.Type.PRESSURE;
            case 4: return Measurement.Type.DIFFERENTIAL_PRESSURE;
            case 5: return Measurement.Type.ALARM;
            case 6: return Measurement.Type.INTERNAL_AIR_QUALITY;
            case 7: return Measurement.Type.LEAKAGE;
            case 8: return Measurement.Type.PULSE_COUNT;
            case 9: return Measurement.Type.ELECTRICITY_USAGE;
            case 10: return Measurement.Type.WATER_USAGE;
            case 11: return Measurement.Type.SOIL_WATER_TENSION;
            default: return null;
        }
    }

    static ChannelSettings parseInts(byte[] channelConfig) {
        TreeMap<Integer, Measurement.Type> types = new TreeMap<Integer, Measurement.Type>();
        ByteBuffer buffer = ByteBuffer.wrap(channelConfig).order(ByteOrder.BIG_ENDIAN);
        // The ints start at offsets 3, 7 and 11, so the record needs at least 15 bytes. With
        // big-endian order, bytes 00 00 00 03 at offset 3 read as code 3, which maps channel 1 to
        // HUMIDITY.
        int[] codes = new int[] {buffer.getInt(3), buffer.getInt(3 + 4), buffer.getInt(3 + 4 + 4)};
        for (int i = 1; i <= codes.length; i++) {
            Measurement.Type type = typeFromWireCode(codes[i - 1]);
            if (type != null) {
                types.put(i, type);
            }
        }
        return new ChannelSettings(types);
    }

    /**
     * The result of getCombination; MIXED means binary and standard types occur together.
     */
    enum TypeCombination {
        BINARY,
        STANDARD,
        MIXED
    }
}
