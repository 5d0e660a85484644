/*
 * Reads per-channel thresholds from a device reply and stores them in the ScanResultWithThresholds
 * context. handle reports 80 percent progress and passes the characteristic's value to
 * validateThresholdsResponse. That method checks the status, header, optional decryption, CRC and
 * ack byte before buildThresholds cuts one slice per channel listed in the settings.
 * createThreshold decodes each slice by measurement type: three 16-bit big-endian values where
 * 0xFFFF means unset, plus an averaging mode and window size in the 8-byte format. Alarm and
 * leakage channels instead match fixed byte patterns.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.threshold.AlarmThreshold;
import pl.miberen.sdk.api.threshold.BinaryThreshold;
import pl.miberen.sdk.api.threshold.Differential;
import pl.miberen.sdk.api.threshold.Differential.AverageCalculationMode;
import pl.miberen.sdk.api.threshold.DifferentialPressureThreshold;
import pl.miberen.sdk.api.threshold.ElectricityUsageThreshold;
import pl.miberen.sdk.api.threshold.HumidityThreshold;
import pl.miberen.sdk.api.threshold.InternalAirQualityThreshold;
import pl.miberen.sdk.api.threshold.LeakageThreshold;
import pl.miberen.sdk.api.threshold.PressureThreshold;
import pl.miberen.sdk.api.threshold.PulseCountThreshold;
import pl.miberen.sdk.api.threshold.SoilWaterTensionThreshold;
import pl.miberen.sdk.api.threshold.TemperatureThreshold;
import pl.miberen.sdk.api.threshold.Threshold;
import pl.miberen.sdk.api.threshold.WaterUsageThreshold;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class ThresholdsReadState extends GattCharacteristicLocator<ScanResultWithThresholds> {
    private OnProgressCallback progressCallback;

    ThresholdsReadState(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Values sit in byte pairs 0-1, 2-3 and 4-5 of a slice.
     */
    private char parseThirdValue(byte[] valueResponse) {
        return combineBytes(valueResponse[4], valueResponse[5]);
    }

    private char parseSecondValue(byte[] valueResponse) {
        return combineBytes(valueResponse[2], valueResponse[3]);
    }

    /**
     * Active means the first and third values are unset and the second equals 1. Only the first
     * six bytes are compared, so an 8-byte slice's mode and window bytes do not matter.
     */
    private boolean isActiveFlag(byte[] data) {
        return Arrays.equals(Arrays.copyOfRange(data, 0, 6), new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00, 0x01, (byte) 0xFF, (byte) 0xFF});
    }

    private boolean isThirdUnset(byte[] data) {
        return data[4] == (byte) 0xFF && data[5] == (byte) 0xFF;
    }

    private boolean isSecondUnset(byte[] data) {
        return data[2] == (byte) 0xFF && data[3] == (byte) 0xFF;
    }

    /**
     * 0xFF 0xFF in a value's two bytes marks it as unset, and createThreshold then uses the type's
     * NOT_SET instead of decoding the pair.
     */
    private boolean isFirstUnset(byte[] data) {
        return data[0] == (byte) 0xFF && data[1] == (byte) 0xFF;
    }

    private char parseFirstValue(byte[] valueResponse) {
        return combineBytes(valueResponse[0], valueResponse[1]);
    }

    /**
     * A 6-byte slice carries no window size, so it defaults to 1. data[7] is read as unsigned, so
     * values run from 0 to 255.
     */
    private int parseWindowSize(byte[] data) {
        return data.length < 8 ? 1 : data[7] & 0xFF;

    }

    @NonNull
    private Differential.AverageCalculationMode parseAverageMode(byte[] data) {
        // A 6-byte slice has no mode byte and defaults to CONTINUOUS. In an 8-byte slice, byte 6
        // holds the mode, and any value other than 1 or 2 throws.
        return data.length < 8 ? AverageCalculationMode.CONTINUOUS : parseAverageCalculationMode(data[6]);
    }

    @Override
    public void handle(StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        progressCallback.onProgress(80);
        GattContext gattContext = (GattContext) gattProvider;
        BluetoothGattCharacteristic primaryCharacteristic = gattContext.getCharacteristic();
        ScanResultWithThresholds context = stateMachine.getContext();
        byte[] valueResponse = primaryCharacteristic.getValue();
        // A rejected reply throws here, so the thresholds are stored and CLOSE_CONNECTION fires
        // only for an accepted one.
        Map<Integer, Threshold> thresholds = validateThresholdsResponse(context, valueResponse);
        context.setThresholds(thresholds);
        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
    }

    private Map<Integer, Threshold> validateThresholdsResponse(ScanResultWithThresholds payload, byte[] response) {
        // The status in response[2] is taken from the raw bytes and checked before the header, the
        // decryption or the CRC.
        ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(responseStatus);
        // 0x26 in byte 1 marks a thresholds reply; any other value skips straight to
        // InvalidResponseException.
        if (response[1] == 0x26) {
            // encrypted replies start with 0x66 and are decrypted before the CRC check
            if (response[0] == 0x66) {
                response = AesBlockCipher.encryptType3String(response, payload.getEncryptionCounter(), payload.getEncryptionKey());
            }

            final boolean isCrcOk = Crc16.verifyCrc(payload.getDeviceAddress(), response);
            if (!isCrcOk) {
                throw new InvalidCrcException(ByteFormatter.toHexString(response));
            }

            // response[0] is read after decryption and must equal 0x66 with encryption enabled or
            // 0x55 without it. A matching CRC alone does not make the reply accepted.
            int expectedAck = payload.isEncryptionEnabled() ? 0x66 : 0x55;
            if (responseStatus == ResponseStatusParser.ResponseStatus.OK && response[0] == expectedAck) {
                return buildThresholds(response, payload);
            }

            // INVALID_PASSWORD becomes InvalidPinException, and other statuses that are not
            // accepted fall through to InvalidResponseException.
            if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
                throw new InvalidPinException();
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(response));
    }

    private Map<Integer, Threshold> buildThresholds(byte[] response, ScanResultWithThresholds payload) {
        // Only channels listed in the settings are decoded, and the channel id both selects the
        // slice and keys the result.
        Map<Integer, pl.miberen.sdk.api.measurement.Measurement.Type> channelIdsWithTypes = payload.getSettings().getChannelTypes();
        // The TreeMap keeps the thresholds ordered by channel id.
        Map<Integer, Threshold> result = new TreeMap<>();
        for (Map.Entry<Integer, Measurement.Type> idsWithType : channelIdsWithTypes.entrySet()) {
            Integer id = idsWithType.getKey();
            Measurement.Type type = idsWithType.getValue();

            // supportsThresholds selects the 8-byte slice layout, which carries mode and window
            // size; otherwise each slice is 6 bytes.
            byte[] thresholdSlice = extractSlice(id, response, payload.supportsThresholds());

            Threshold threshold = createThreshold(thresholdSlice, type);
            result.put(id, threshold);
        }
        return result;
    }

    private Threshold createThreshold(byte[] thresholdSlice, Measurement.Type type) {
        // Each numeric branch decodes the first, second and third values with the type's own
        // converter, substituting NOT_SET for unset pairs. The third value is wrapped with the
        // slice's mode and window size.
        switch (type) {
            case TEMPERATURE:
                return TemperatureThreshold.of(
                        isFirstUnset(thresholdSlice) ? TemperatureThreshold.NOT_SET : ValueConverter.decodeTemperature(parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? TemperatureThreshold.NOT_SET : ValueConverter.decodeTemperature(parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? TemperatureThreshold.NOT_SET : ValueConverter.decodeTemperature(parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case HUMIDITY:
                // The decoded chars are cast to byte here, so only the low byte of each pair
                // reaches decodePercent; 0x00 0x32 and 0x01 0x32 decode the same.
                return HumidityThreshold.of(
                        isFirstUnset(thresholdSlice) ? HumidityThreshold.NOT_SET : ValueConverter.decodePercent((byte) parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? HumidityThreshold.NOT_SET : ValueConverter.decodePercent((byte) parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? HumidityThreshold.NOT_SET : ValueConverter.decodePercent((byte) parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case PRESSURE:
                return PressureThreshold.of(
                        isFirstUnset(thresholdSlice) ? PressureThreshold.NOT_SET : ValueConverter.scaleByTen(parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? PressureThreshold.NOT_SET : ValueConverter.scaleByTen(parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? PressureThreshold.NOT_SET : ValueConverter.scaleByTen(parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case DIFFERENTIAL_PRESSURE:
                return DifferentialPressureThreshold.of(
                        isFirstUnset(thresholdSlice) ? DifferentialPressureThreshold.NOT_SET : ValueConverter.decodeRawValue(parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? DifferentialPressureThreshold.NOT_SET : ValueConverter.decodeRawValue(parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? DifferentialPressureThreshold.NOT_SET : ValueConverter.decodeRawValue(parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case INTERNAL_AIR_QUALITY:
                return InternalAirQualityThreshold.of(
                        isFirstUnset(thresholdSlice) ? InternalAirQualityThreshold.NOT_SET : ValueConverter.decodeLimitedValue(parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? InternalAirQualityThreshold.NOT_SET : ValueConverter.decodeLimitedValue(parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? InternalAirQualityThreshold.NOT_SET : ValueConverter.decodeLimitedValue(parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case ALARM:

                // ALARM and LEAKAGE are binary: the ACTIVE pattern is checked first, then six 0xFF
                // bytes for INACTIVE, and any other bytes give INCORRECT.
                if (isActiveFlag(thresholdSlice)) {
                    return AlarmThreshold.of(BinaryThreshold.Status.ACTIVE);
                } else if (isInactive(thresholdSlice)) {
                    return AlarmThreshold.of(BinaryThreshold.Status.INACTIVE);
                }
                return AlarmThreshold.of(BinaryThreshold.Status.INCORRECT);
            case LEAKAGE:
                if (isActiveFlag(thresholdSlice)) {
                    return LeakageThreshold.of(BinaryThreshold.Status.ACTIVE);
                } else if (isInactive(thresholdSlice)) {
                    return LeakageThreshold.of(BinaryThreshold.Status.INACTIVE);
                }
                return LeakageThreshold.of(BinaryThreshold.Status.INCORRECT);
            case PULSE_COUNT:
                return PulseCountThreshold.of(
                        isFirstUnset(thresholdSlice) ? PulseCountThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? PulseCountThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? PulseCountThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case ELECTRICITY_USAGE:
                return ElectricityUsageThreshold.of(
                        isFirstUnset(thresholdSlice) ? ElectricityUsageThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? ElectricityUsageThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? ElectricityUsageThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case WATER_USAGE:
                return WaterUsageThreshold.of(
                        isFirstUnset(thresholdSlice) ? WaterUsageThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseFirstValue(thresholdSlice)),
                        isSecondUnset(thresholdSlice) ? WaterUsageThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseSecondValue(thresholdSlice)),
                        buildDifferential(isThirdUnset(thresholdSlice) ? WaterUsageThreshold.NOT_SET : ValueConverter.decodeOffsetValue(parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            case SOIL_WATER_TENSION:
                // The first value becomes the offset and is passed as the second argument of of,
                // while the second value goes first. Each value keeps only its low byte before
                // decodeSignedByte.
                final int offset = isFirstUnset(thresholdSlice) ? SoilWaterTensionThreshold.NOT_SET : ValueConverter.decodeSignedByte((byte) parseFirstValue(thresholdSlice));
                return SoilWaterTensionThreshold.of(
                        isSecondUnset(thresholdSlice) ? SoilWaterTensionThreshold.NOT_SET : ValueConverter.decodeSignedByte((byte) parseSecondValue(thresholdSlice)),
                        offset,
                        buildDifferential(isThirdUnset(thresholdSlice) ? SoilWaterTensionThreshold.NOT_SET : ValueConverter.decodeSignedByte((byte) parseThirdValue(thresholdSlice)), thresholdSlice)
                );
            default:
                // Any Measurement.Type without a case above throws, which aborts decoding of every
                // channel in this reply.
                throw new IllegalStateException("Unknown threshold type");
        }
    }

    private byte[] extractSlice(Integer id, byte[] response, boolean advancedFormat) {
        // Slices follow a 3-byte header, and channel ids start at 1. In the 8-byte format, channel
        // 2 spans start = (2 - 1) * 8 + 3 = 11 to end = 19; in the 6-byte format it spans 9 to 15.
        // An id of 0 gives a negative start, so copyOfRange throws, and a slice running past the
        // reply's end is padded with zeros.
        int internal = advancedFormat ? 8 : 6;
        final int start = (id - 1) * internal + 3;
        final int end = start + internal;
        return Arrays.copyOfRange(response, start, end);
    }

    private <T> Differential<T> buildDifferential(T value, byte[] thresholdSlice) {
        // Pairs the decoded third value with the slice's averaging mode and window size, so a
        // 6-byte slice gives CONTINUOUS with a window of 1.
        return Differential.of(value, parseAverageMode(thresholdSlice), parseWindowSize(thresholdSlice));
    }

    private AverageCalculationMode parseAverageCalculationMode(byte averageType) {
        switch (averageType) {
            case 1:
                return AverageCalculationMode.CONTINUOUS;
            case 2:
                return AverageCalculationMode.WINDOW;
            default:
                // An unknown mode byte aborts decoding of the whole reply, not just of this
                // channel.
                throw new IllegalArgumentException("Unknown average calculation mode: " + averageType);
        }
    }

    private boolean isInactive(byte[] data) {
        // Six 0xFF bytes mean all three values are unset, which binary channels report as
        // INACTIVE.
        return Arrays.equals(Arrays.copyOfRange(data, 0, 6), new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }

    /**
     * Joins two bytes big-endian into an unsigned 16-bit value: 0x01 and 0x2C give (1 << 8) + 44 =
     * 300. Masking with 0xFF stops a byte such as 0xFF from sign-extending to -1.
     */
    private char combineBytes(byte first, byte second) {
        return (char) (((first & 0xFF) << 8) + (second & 0xFF));
    }
}
