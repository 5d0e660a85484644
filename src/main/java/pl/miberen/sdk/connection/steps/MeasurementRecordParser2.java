/*
 * Turns one measurement frame into a Record with a decoded value for every configured channel.
 * Through emitRemaining it can instead produce an invalid Record filled with sentinel values. Both
 * paths walk the channel-to-type map from the ChannelConfig settings and collect results in a
 * TreeMap, so records list channels in ascending number. Each value is read at an absolute offset
 * from ChannelSettings.bytesBeforeChannel. The channel type picks the width (one byte or two) and
 * the ValueConverter decoder.
 */
package pl.miberen.sdk.connection.steps;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.miberen.sdk.api.connection.Record;
import pl.miberen.sdk.api.measurement.DifferentialPressure;
import pl.miberen.sdk.api.measurement.ElectricityUsage;
import pl.miberen.sdk.api.measurement.Humidity;
import pl.miberen.sdk.api.measurement.InternalAirQuality;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.measurement.Pressure;
import pl.miberen.sdk.api.measurement.PulseCount;
import pl.miberen.sdk.api.measurement.SoilWaterTension;
import pl.miberen.sdk.api.measurement.Temperature;
import pl.miberen.sdk.api.measurement.WaterUsage;
import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.codec.ValueConverter;

class MeasurementRecordParser2 extends RecordParser {

    /**
     * Adds exactly one sample record per call, however many channels are configured; with an empty
     * channel map the record has an empty measurement map. Reads use absolute indexes, so the
     * buffer position is left unchanged and the channel order does not affect the result.
     */
    @Override
    void emitRecord(List<Record> outputRecords, ByteBuffer measurementBuffer, final ChannelConfig channelConfig, long captureTime, boolean useCTI) {
        ChannelSettings channelsConfig = channelConfig.getSettings();
        Map<Integer, Measurement> measurements = new TreeMap<>();
        Map<Integer, Measurement.Type> channelTypes = channelsConfig.getChannelTypes();
        for (Map.Entry<Integer, Measurement.Type> entry : channelTypes.entrySet()) {
            Integer channelNumber = entry.getKey();
            measurements.put(channelNumber,
                    parseMeasurement(entry.getValue(), measurementBuffer, channelsConfig, channelNumber.intValue(), channelConfig.getVersion()));
        }
        outputRecords.add(Record.sample(captureTime, measurements));
    }

    /**
     * Example: suppose bytesBeforeChannel gives 0 for a TEMPERATURE channel and 2 for a HUMIDITY
     * channel. The temperature then comes from bytes 0 and 1, read as an unsigned 16-bit char in
     * the buffer's byte order, and the humidity from byte 2. An offset past the buffer limit makes
     * ByteBuffer throw IndexOutOfBoundsException.
     */
    private Measurement parseMeasurement(Measurement.Type type, ByteBuffer measurementBuffer, ChannelSettings deviceConfiguration, int channel, SoftwareVersion version) {
        final Measurement event;

        switch (type) {
            case TEMPERATURE:
                char temperatureRaw = measurementBuffer.getChar(deviceConfiguration.bytesBeforeChannel(channel));
                // Temperature from version 4 onward is decoded by decodeTemperature, while older
                // versions use decodeFraction. The decoder therefore depends on the ChannelConfig
                // version, not on the channel type alone.
                event = Temperature.of(version.isAtLeast(new SoftwareVersion(4))
                        ? ValueConverter.decodeTemperature(temperatureRaw)
                        : ValueConverter.decodeFraction(temperatureRaw));
                break;
            case HUMIDITY:
                byte humidity = measurementBuffer.get(deviceConfiguration.bytesBeforeChannel(channel));
                event = Humidity.of(ValueConverter.decodePercent(humidity));
                break;
            case PRESSURE:
                char pressure = measurementBuffer.getChar(deviceConfiguration.bytesBeforeChannel(channel));
                event = Pressure.of(ValueConverter.scaleByTen(pressure));
                break;
            case DIFFERENTIAL_PRESSURE:
                char diffPressure = measurementBuffer.getChar(deviceConfiguration.bytesBeforeChannel(channel));
                event = DifferentialPressure.of(ValueConverter.decodeRawValue(diffPressure));
                break;
            case INTERNAL_AIR_QUALITY:
                char rawAqi = measurementBuffer.getChar(deviceConfiguration.bytesBeforeChannel(channel));
                // Both the value and the accuracy are derived from the same 16-bit raw word.
                event = InternalAirQuality.of((ValueConverter.decodeLimitedValue(rawAqi)), (ValueConverter.toAccuracy(rawAqi)));
                break;
            case PULSE_COUNT:
                char value = measurementBuffer.getChar(deviceConfiguration.bytesBeforeChannel(channel));
                event = PulseCount.of(ValueConverter.decodeOffsetValue(value));
                break;
            case ELECTRICITY_USAGE:
                value = measurementBuffer.getChar(deviceConfiguration.bytesBeforeChannel(channel));
                event = ElectricityUsage.of(ValueConverter.decodeOffsetValue(value));
                break;
            case WATER_USAGE:
                value = measurementBuffer.getChar(deviceConfiguration.bytesBeforeChannel(channel));
                event = WaterUsage.of(ValueConverter.decodeOffsetValue(value));
                break;
            case SOIL_WATER_TENSION:
                byte encodedBytes = measurementBuffer.get(deviceConfiguration.bytesBeforeChannel(channel));
                event = SoilWaterTension.of(ValueConverter.decodeSignedByte(encodedBytes));
                break;
            // A type with no case here aborts the whole record with IllegalStateException.
            default:
                throw new IllegalStateException("Unknown measurement type");
        }
        return event;
    }

    /**
     * Builds one invalid record with the same channel keys a sample record would have, without
     * reading any buffer.
     */
    @Override
    void emitRemaining(List<Record> outputRecords, final ChannelConfig channelConfig, long captureTime, boolean useCTI) {
        ChannelSettings channelsConfig = channelConfig.getSettings();
        Map<Integer, Measurement> measurements = new TreeMap<>();
        Map<Integer, Measurement.Type> channelTypes = channelsConfig.getChannelTypes();
        for (Map.Entry<Integer, Measurement.Type> channelType : channelTypes.entrySet()) {
            measurements.put(channelType.getKey(), invalidMeasurement(channelType.getValue()));
        }
        outputRecords.add(Record.invalid(captureTime, measurements));
    }

    /**
     * The sentinels are positive infinity for temperature and Integer.MAX_VALUE for every
     * integer-valued type, with NOT_CALIBRATED as the air-quality accuracy. Unknown types throw,
     * as in parseMeasurement.
     */
    private Measurement invalidMeasurement(Measurement.Type type) {
        switch (type) {
            case TEMPERATURE:
                return Temperature.of(Double.POSITIVE_INFINITY);
            case HUMIDITY:
                return Humidity.of(Integer.MAX_VALUE);
            case PRESSURE:
                return Pressure.of(Integer.MAX_VALUE);
            case DIFFERENTIAL_PRESSURE:
                return DifferentialPressure.of(Integer.MAX_VALUE);
            case INTERNAL_AIR_QUALITY:
                return InternalAirQuality.of(Integer.MAX_VALUE, Measurement.Accuracy.NOT_CALIBRATED);
            case PULSE_COUNT:
                return PulseCount.of(Integer.MAX_VALUE);
            case ELECTRICITY_USAGE:
                return ElectricityUsage.of(Integer.MAX_VALUE);
            case WATER_USAGE:
                return WaterUsage.of(Integer.MAX_VALUE);
            case SOIL_WATER_TENSION:
                return SoilWaterTension.of(Integer.MAX_VALUE);
            default:
                throw new IllegalStateException("Unknown measurement type");
        }
    }
}
