/*
 * Encodes per-channel thresholds into one packet and writes it to the primary characteristic.
 * handle first rejects thresholds whose channel is missing or whose class does not fit the channel
 * type, and checks averaging counts when the device supports thresholds. buildThresholdBytes then
 * lays out channels 1 to 3 in fixed slots, each filled by encodeThreshold and, with threshold
 * support, followed by two averaging bytes. The packet gets a four-byte header carrying the sensor
 * type, a CRC keyed to the device address and, when enabled, encryption that also advances the
 * context's counter.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Map;
import java.util.Map.Entry;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.threshold.AlarmThreshold;
import pl.miberen.sdk.api.threshold.BinaryThreshold;
import pl.miberen.sdk.api.threshold.Differential;
import pl.miberen.sdk.api.threshold.DifferentialPressureThreshold;
import pl.miberen.sdk.api.threshold.DifferentialThreshold;
import pl.miberen.sdk.api.threshold.ElectricityUsageThreshold;
import pl.miberen.sdk.api.threshold.HumidityThreshold;
import pl.miberen.sdk.api.threshold.InternalAirQualityThreshold;
import pl.miberen.sdk.api.threshold.LeakageThreshold;
import pl.miberen.sdk.api.threshold.PressureThreshold;
import pl.miberen.sdk.api.threshold.PulseCountBasedThreshold;
import pl.miberen.sdk.api.threshold.PulseCountThreshold;
import pl.miberen.sdk.api.threshold.SoilWaterTensionThreshold;
import pl.miberen.sdk.api.threshold.TemperatureThreshold;
import pl.miberen.sdk.api.threshold.Threshold;
import pl.miberen.sdk.api.threshold.WaterUsageThreshold;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidInputException;

class SetThresholdsCommand extends GattCharacteristicLocator<ScanResultWithThresholds> {
    /**
     * Two-byte marker for one unset value; notSetLongBytes covers all three two-byte fields of a
     * channel.
     */
    private static final byte[] notSetBytes = {(byte) 0xFF, (byte) 0xFF};
    private static final byte[] notSetLongBytes = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    /**
     * Averaging bytes sent for channels without a DifferentialThreshold.
     */
    private static final byte[] defaultDifferentialBytes = {1, 1};
    private OnProgressCallback progressCallback;

    SetThresholdsCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Two averaging bytes: mode 1 for CONTINUOUS and 2 for any other mode, then the measurement
     * count cast to a byte. handle has already limited the count to 1 to 10 whenever these bytes
     * are sent.
     */
    private byte[] buildDifferentialBytes(Threshold threshold) {
        if (threshold instanceof DifferentialThreshold) {
            Differential differential = ((DifferentialThreshold) threshold).getDifferential();
            byte calculationMode = differential.getAverageCalculationMode() == Differential.AverageCalculationMode.CONTINUOUS
                ? (byte) 1
                : (byte) 2;
            byte measurementNumber = (byte) differential.averageCalculationMeasurementNumber();
            return new byte[]{calculationMode, measurementNumber};
        }
        return defaultDifferentialBytes;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> stateMachine,
                       ConnectionState state, GattProvider gattProvider) {
        // Reported before validation, so progress shows 60 even when the input is then rejected.
        progressCallback.onProgress(60);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());

        ScanResultWithThresholds context = stateMachine.getContext();
        Map<Integer, Threshold> thresholds = context.getThresholds();
        // Checked before anything is encoded, so a mismatch throws without writing to the device.
        if (hasSensorMismatch(thresholds, context.getSettings())) {
            throw new InvalidInputException("Given threshold types do not match sensor types installed on device");
        }
        // Counts are checked only with threshold support, the only case in which
        // buildDifferentialBytes output is sent.
        if (context.supportsThresholds()) {
            for (Threshold threshold : thresholds.values()) {
                if (threshold instanceof DifferentialThreshold) {
                    // buildDifferentialBytes later casts this same value to a byte; values outside
                    // 1 to 10 are rejected with the number in the message.
                    int measurementNumber = ((DifferentialThreshold) threshold).getDifferential().averageCalculationMeasurementNumber();
                    if (measurementNumber < 1 || measurementNumber > 10) {
                        throw new InvalidInputException("Invalid averageCalculationMeasurementNumber: " + measurementNumber);
                    }
                }
            }
        }
        int sensorType = context.getSensorType();

        // Sensor type goes high byte first, e.g. 300 gives 0x01, 0x2C; the first byte depends on
        // the encryption flag.
        byte[] header = {
            context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
            0x25,
            (byte) (sensorType >> 8),
            (byte) (sensorType & 0xFF)
        };

        // Payload length is fixed: 4 header bytes plus three channels of 6 bytes, plus 2 more per
        // channel with threshold support, giving 22 or 28 bytes.
        byte[] payload = ByteArrays.concat(header, buildThresholdBytes(thresholds, context.supportsThresholds()));
        // The CRC covers the plain payload and is added before encryption.
        byte[] packet = Crc16.appendCrc(context.getDeviceAddress(), payload);

        if (context.isEncryptionEnabled()) {
            packet = AesBlockCipher.encryptType2Bytes(packet, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // advanceCounter receives the block count AesBlockCipher reports for this encrypted
            // packet, keeping the context's counter in step with the data just encrypted.
            context.advanceCounter(AesBlockCipher.payloadBlockCount(packet));
        }

        characteristic.setValue(packet);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }

    /**
     * Returns true at the first threshold whose channel key is absent from the channel types or
     * whose class does not fit that type; an empty map gives false.
     */
    private boolean hasSensorMismatch(Map<Integer, Threshold> thresholds, ChannelSettings channelConfig) {
        for (Entry<Integer, Threshold> entry : thresholds.entrySet()) {
            Integer channel = entry.getKey();
            Threshold threshold = entry.getValue();

            Measurement.Type channelType = channelConfig.getChannelTypes().get(channel);
            if (channelType == null || isTypeMismatched(threshold, channelType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the listed channel types are checked; a channel of any other type accepts any threshold
     * class.
     */
    private boolean isTypeMismatched(Threshold threshold, Measurement.Type channelType) {
        return channelType == Measurement.Type.TEMPERATURE && !(threshold instanceof TemperatureThreshold)
            || channelType == Measurement.Type.HUMIDITY && !(threshold instanceof HumidityThreshold)
            || channelType == Measurement.Type.PRESSURE && !(threshold instanceof PressureThreshold)
            || channelType == Measurement.Type.DIFFERENTIAL_PRESSURE && !(threshold instanceof DifferentialPressureThreshold)
            || channelType == Measurement.Type.INTERNAL_AIR_QUALITY && !(threshold instanceof InternalAirQualityThreshold)
            || channelType == Measurement.Type.ALARM && !(threshold instanceof AlarmThreshold)
            || channelType == Measurement.Type.LEAKAGE && !(threshold instanceof LeakageThreshold)
            || channelType == Measurement.Type.PULSE_COUNT && !(threshold instanceof PulseCountThreshold)
            || channelType == Measurement.Type.ELECTRICITY_USAGE && !(threshold instanceof ElectricityUsageThreshold)
            || channelType == Measurement.Type.WATER_USAGE && !(threshold instanceof WaterUsageThreshold)
            || channelType == Measurement.Type.SOIL_WATER_TENSION && !(threshold instanceof SoilWaterTensionThreshold);
    }

    /**
     * Channels 1, 2 and 3 are written in that order whatever the map holds, so keys outside that
     * range are ignored here. A missing channel gets the six-byte unset marker, plus the default
     * averaging bytes when thresholds are supported.
     */
    private byte[] buildThresholdBytes(Map<Integer, Threshold> thresholds, boolean supportsThresholds) {
        byte[] result = new byte[0];

        for (int channel = 1; channel < 4; channel++) {
            Threshold threshold = thresholds.get(channel);
            if (threshold == null) {
                if (supportsThresholds) {
                    result = ByteArrays.concat(result, notSetLongBytes, defaultDifferentialBytes);
                } else {
                    result = ByteArrays.concat(result, notSetLongBytes);
                }
            } else {
                byte[] thresholdBytes = encodeThreshold(threshold);
                if (supportsThresholds) {
                    result = ByteArrays.concat(result, thresholdBytes, buildDifferentialBytes(threshold));
                } else {
                    result = ByteArrays.concat(result, thresholdBytes);
                }
            }
        }

        return result;
    }

    /**
     * Every branch returns six bytes, three two-byte fields. The instanceof checks run top to
     * bottom, so a threshold that fits several types is encoded by the first matching branch.
     * Getters must not return null, since equals is called on their results.
     */
    private byte[] encodeThreshold(Threshold threshold) {
        if (threshold instanceof TemperatureThreshold) {
            TemperatureThreshold t = (TemperatureThreshold) threshold;
            Double low = t.getLow();
            // Each field is compared with the type's NOT_SET value and replaced by notSetBytes
            // when equal; otherwise the converted value fills the two bytes.
            byte[] lowBytes = low.equals(Double.valueOf(TemperatureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.encodeTemperature(low));

            Double high = t.getHigh();
            byte[] highBytes = high.equals(Double.valueOf(TemperatureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.encodeTemperature(high));

            Double diff = t.getDifferential().getValue();
            byte[] diffBytes = diff.equals(Double.valueOf(TemperatureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.encodeTemperature(diff));

            return ByteArrays.concat(lowBytes, highBytes, diffBytes);
        } else if (threshold instanceof HumidityThreshold) {
            HumidityThreshold h = (HumidityThreshold) threshold;
            Integer low = h.getLow();
            // Humidity values become one byte, padded to two with a leading zero.
            byte[] lowBytes = low.equals(Integer.valueOf(HumidityThreshold.NOT_SET))
                ? notSetBytes
                : encodeByte(ValueConverter.toPercentByte(low));

            Integer high = h.getHigh();
            byte[] highBytes = high.equals(Integer.valueOf(HumidityThreshold.NOT_SET))
                ? notSetBytes
                : encodeByte(ValueConverter.toPercentByte(high));

            Integer diff = h.getDifferential().getValue();
            byte[] diffBytes = diff.equals(Integer.valueOf(HumidityThreshold.NOT_SET))
                ? notSetBytes
                : encodeByte(ValueConverter.toPercentByte(diff));

            return ByteArrays.concat(lowBytes, highBytes, diffBytes);
        } else if (threshold instanceof PressureThreshold) {
            PressureThreshold p = (PressureThreshold) threshold;
            Integer low = p.getLow();
            byte[] lowBytes = low.equals(Integer.valueOf(PressureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.toTensChar(low));

            Integer high = p.getHigh();
            byte[] highBytes = high.equals(Integer.valueOf(PressureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.toTensChar(high));

            Integer diff = p.getDifferential().getValue();
            byte[] diffBytes = diff.equals(Integer.valueOf(PressureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.toTensChar(diff));

            return ByteArrays.concat(lowBytes, highBytes, diffBytes);
        } else if (threshold instanceof DifferentialPressureThreshold) {
            DifferentialPressureThreshold p = (DifferentialPressureThreshold) threshold;
            Integer low = p.getLow();
            byte[] lowBytes = low.equals(Integer.valueOf(DifferentialPressureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.encodeOffsetChar(low));

            Integer high = p.getHigh();
            byte[] highBytes = high.equals(Integer.valueOf(DifferentialPressureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.encodeOffsetChar(high));

            Integer diff = p.getDifferential().getValue();
            byte[] diffBytes = diff.equals(Integer.valueOf(DifferentialPressureThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.encodeOffsetChar(diff));

            return ByteArrays.concat(lowBytes, highBytes, diffBytes);
        } else if (threshold instanceof InternalAirQualityThreshold) {
            InternalAirQualityThreshold q = (InternalAirQualityThreshold) threshold;
            Integer low = q.getLow();
            byte[] lowBytes = low.equals(Integer.valueOf(InternalAirQualityThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.toChar(low));

            Integer high = q.getHigh();
            byte[] highBytes = high.equals(Integer.valueOf(InternalAirQualityThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.toChar(high));

            Integer diff = q.getDifferential().getValue();
            byte[] diffBytes = diff.equals(Integer.valueOf(InternalAirQualityThreshold.NOT_SET))
                ? notSetBytes
                : encodeChar(ValueConverter.toChar(diff));

            return ByteArrays.concat(lowBytes, highBytes, diffBytes);
        } else if (threshold instanceof PulseCountBasedThreshold) {
            PulseCountBasedThreshold p = (PulseCountBasedThreshold) threshold;
            Integer low = p.getLow();
            // Pulse-count based thresholds use Integer.MAX_VALUE as the unset value instead of a
            // NOT_SET constant.
            byte[] lowBytes = low.equals(Integer.valueOf(Integer.MAX_VALUE))
                ? notSetBytes
                : encodeChar(ValueConverter.nextChar(low));

            Integer high = p.getHigh();
            byte[] highBytes = high.equals(Integer.valueOf(Integer.MAX_VALUE))
                ? notSetBytes
                : encodeChar(ValueConverter.nextChar(high));

            Integer diff = p.getDifferential().getValue();
            byte[] diffBytes = diff.equals(Integer.valueOf(Integer.MAX_VALUE))
                ? notSetBytes
                : encodeChar(ValueConverter.nextChar(diff));

            return ByteArrays.concat(lowBytes, highBytes, diffBytes);
        } else if (threshold instanceof SoilWaterTensionThreshold) {
            SoilWaterTensionThreshold t = (SoilWaterTensionThreshold) threshold;
            // getLow goes into highCb and getHigh into lowCb, and the return puts lowCb first, so
            // the bytes are ordered getHigh, getLow, differential.
            Integer highCb = t.getLow();
            byte[] highCbBytes = highCb.equals(Integer.valueOf(SoilWaterTensionThreshold.NOT_SET))
                ? notSetBytes
                : encodeByte(ValueConverter.toInvertedByte(highCb));

            Integer lowCb = t.getHigh();
            byte[] lowCbBytes = lowCb.equals(Integer.valueOf(SoilWaterTensionThreshold.NOT_SET))
                ? notSetBytes
                : encodeByte(ValueConverter.toInvertedByte(lowCb));

            Integer diff = t.getDifferential().getValue();
            byte[] diffBytes = diff.equals(Integer.valueOf(SoilWaterTensionThreshold.NOT_SET))
                ? notSetBytes
                : encodeByte(ValueConverter.toInvertedByte(diff));

            return ByteArrays.concat(lowCbBytes, highCbBytes, diffBytes);
        } else if (threshold instanceof BinaryThreshold) {
            BinaryThreshold b = (BinaryThreshold) threshold;
            // ACTIVE sends unset, the value 1, unset; any other status leaves the whole channel
            // unset.
            return (b.getStatus() == BinaryThreshold.Status.ACTIVE)
                ? new byte[]{(byte) 0xFF, (byte) 0xFF, 0, 1, (byte) 0xFF, (byte) 0xFF}
                : notSetLongBytes;
        } else {
            // Any other threshold class leaves the channel unset.
            return notSetLongBytes;
        }
    }

    /**
     * Pads a one-byte value to a two-byte field, e.g. 45 becomes {0, 45}.
     */
    private byte[] encodeByte(byte value) {
        return new byte[]{0, value};
    }

    /**
     * Splits a 16-bit value high byte first, e.g. 0x1234 becomes {0x12, 0x34}.
     */
    private byte[] encodeChar(char value) {
        return new byte[]{(byte) (value >> 8), (byte) (value & 0xFF)};
    }
}
