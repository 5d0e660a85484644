/*
 * Turns the manufacturer data stored under id 620 into an INSPECTOR_V4 device. convert reads
 * version, flags and counter from the first eight bytes; when the encrypted flag is set it tries
 * to decrypt the rest with the key registered for the address if there is one, otherwise with each
 * key of keyList, accepting a key only when a CRC over keyPrefix, the first eight bytes and the
 * plaintext checks out. The accepted plaintext, or the fixed header when none checks out, is
 * written over the buffer from offset 8, and period, three measurements and a date are then read
 * from it. keyIndexByAddress is the only state kept between calls.
 */
package pl.miberen.sdk.scan;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.miberen.sdk.api.measurement.AlarmBundle;
import pl.miberen.sdk.api.measurement.DifferentialPressure;
import pl.miberen.sdk.api.measurement.ElectricityUsage;
import pl.miberen.sdk.api.measurement.Humidity;
import pl.miberen.sdk.api.measurement.InternalAirQuality;
import pl.miberen.sdk.api.measurement.LeakageBundle;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.measurement.Pressure;
import pl.miberen.sdk.api.measurement.PulseCount;
import pl.miberen.sdk.api.measurement.SoilWaterTension;
import pl.miberen.sdk.api.measurement.Temperature;
import pl.miberen.sdk.api.measurement.WaterUsage;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.DateUtils;
import pl.miberen.sdk.codec.ValueConverter;

class InspectorV4Parser implements DeviceConverter {

    private final Map<String, String> keysByAddress;
    /**
     * Written in place of the plaintext when no key verifies; at 16 bytes it covers offsets 8 to
     * 23 of a padded buffer, and its zero bytes there leave no measurement types and no date.
     */
    private final byte[] header = new byte[]{0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Prepended to the bytes that Crc16.verifyCrc checks.
     */
    private final byte[] keyPrefix = new byte[]{108, 2};

    private final List<String> keyList;
    /**
     * Remembers, per address, the index in keyList that last passed the CRC check, so the next
     * advertisement from that device tries it first.
     */
    private final Map<String, Integer> keyIndexByAddress;

    InspectorV4Parser(Map<String, String> keysByAddress, List<String> keyList) {
        this.keysByAddress = keysByAddress;
        this.keyList = keyList;
        this.keyIndexByAddress = new HashMap<>();
    }

    @Override
    public Device convert(ScanResultData scanResultData) {
        AdvertisementData scanRecord = scanResultData.getScanRecord();
        String address = scanResultData.getDevice().getAddress();
        String name = scanRecord.getDeviceName();
        int rssi = scanResultData.getRssi();
        byte[] manufacturerData = scanRecord.getManufacturerData(620);
        if (manufacturerData == null) {
            manufacturerData = new byte[0];
        }
        // Pads with zeros to 24 bytes so every absolute read below, up to offset 21, stays in
        // range; missing manufacturer data thus becomes all zeros, which reads as unencrypted with
        // no measurements and no date.
        if (manufacturerData.length < header.length + 8) {
            manufacturerData = Arrays.copyOf(manufacturerData, header.length + 8);
        }

        ByteBuffer buffer = ValueConverter.wrapBuffer(manufacturerData, ByteOrder.BIG_ENDIAN);

        SoftwareVersion softwareVersion = new SoftwareVersion(
                ValueConverter.unsignedByte(buffer.get(1)),
                ValueConverter.unsignedByte(buffer.get(2)));
        // Flag bits: 0x01 battery ok, 0x02 encrypted, 0x08 connectable, 0x10 scan supported; for
        // example 0x0B sets all but the last.
        byte flags = buffer.get(3);
        boolean battery = isFlag1Set(flags);
        boolean encrypted = isFlag2Set(flags);
        boolean connectable = isFlag8Set(flags);
        boolean scanSupported = isFlag16Set(flags);

        // Bytes 4 to 7 read as a big-endian int; it is also passed to the cipher together with the
        // key.
        int counter = buffer.getInt(4);

        String key = keysByAddress.get(address);
        // True whenever the address has an entry, even an empty one, which decides between
        // INVALID_KEY and MISSING_KEY below.
        boolean zeroCrcKey = key != null;
        String effectiveKey = "";

        byte[] data = header;

        Device.EncryptionStatus encryptionStatus;
        if (encrypted) {
            if (zeroCrcKey) {
                // An empty registered key skips decryption and ends up as INVALID_KEY.
                if (hasEncryptionKey(key)) {
                    byte[] manufacturerHeader = Arrays.copyOf(manufacturerData, 8);
                    byte[] crypt = Arrays.copyOfRange(manufacturerData, 8, manufacturerData.length);
                    data = AesBlockCipher.encryptCounterString(crypt, counter, key);
                    byte[] verifiableBytes = ByteArrays.concat(keyPrefix, manufacturerHeader, data);
                    // A failed CRC means the key does not fit this device, so the result is
                    // dropped in favour of the fixed header.
                    if (!Crc16.verifyCrc(address, verifiableBytes)) {
                        data = header;
                    } else {
                        effectiveKey = key;
                    }
                }
            } else {
                // With no key for the address, keyList is tried instead; an empty list leaves data
                // as the header and gives MISSING_KEY.
                if (hasKeys()) {
                    byte[] manufacturerHeader = Arrays.copyOf(manufacturerData, 8);
                    byte[] crypt = Arrays.copyOfRange(manufacturerData, 8, manufacturerData.length);
                    Integer keyIndex = keyIndexByAddress.get(address);
                    if (keyIndex == null) keyIndex = 0;
                    // Try every known key, starting from the one that last matched this device
                    for (int i = 0; i < keyList.size(); i++) {
                        data = AesBlockCipher.encryptCounterString(crypt, counter, keyList.get(keyIndex));
                        byte[] verifiableBytes = ByteArrays.concat(keyPrefix, manufacturerHeader, data);
                        if (Crc16.verifyCrc(address, verifiableBytes)) {
                            effectiveKey = keyList.get(keyIndex);
                            keyIndexByAddress.put(address, keyIndex);
                            break;
                        } else {
                            data = header;
                        }
                        // Wraps around: with three keys and stored index 2, the order tried is 2,
                        // 0, 1. If none verifies, the stored index stays unchanged and data is
                        // left as the header.
                        keyIndex = (keyIndex + 1) % keyList.size();
                    }
                }
            }

            // Overwrites offsets 8 onward in the buffer's array, so the reads below see the
            // plaintext or the header, never the ciphertext.
            copyKey(data, buffer);
            if (!hasEncryptionKey(effectiveKey)) {
                encryptionStatus = zeroCrcKey ? Device.EncryptionStatus.INVALID_KEY : Device.EncryptionStatus.MISSING_KEY;
            } else {
                encryptionStatus = Device.EncryptionStatus.ENABLED;
            }
        } else {
            // Unencrypted data with a key on file is flagged DISABLED_UNEXPECTED; the bytes are
            // then read as they arrived.
            encryptionStatus = zeroCrcKey ? Device.EncryptionStatus.DISABLED_UNEXPECTED : Device.EncryptionStatus.DISABLED;
        }

        int period = ValueConverter.decodeSignedChar(buffer.getChar(8));

        getLowNibble(buffer.get(10));

        Map<Integer, Measurement> measurements = new TreeMap<>();
        // Bytes 11 to 13 hold one type id per slot, and slot i's 2-byte value sits at 14 + 2i,
        // that is offsets 14, 16 and 18.
        int[] types = new int[]{ValueConverter.unsignedByte(buffer.get(11)), ValueConverter.unsignedByte(buffer.get(12)), ValueConverter.unsignedByte(buffer.get(13))};
        int measurementOffset = 14;
        for (int measurementIdx = 0; measurementIdx < types.length; measurementIdx++) {
            Measurement.Type measurementType = toMeasurementType(types[measurementIdx]);
            if (measurementType != null) {
                Measurement measurement = toMeasurement(measurementType, buffer.getChar(measurementOffset + measurementIdx * 2));
                if (measurement != null) {
                    // Keys are slots 1 to 3; an unknown type id leaves a gap, so types [1, 0, 2]
                    // give keys 1 and 3.
                    measurements.put(measurementIdx + 1, measurement);
                }
            }
        }

        // Bytes 20 and 21 hold the day count that toDate converts.
        Date timestamp = toDate(buffer.getChar(20));

        DeviceData deviceData = new DeviceData(
                address, name, rssi, counter, period, softwareVersion, battery, measurements, encryptionStatus, effectiveKey, timestamp, connectable, scanSupported
        );
        return new ScannedDevice2(DeviceType.INSPECTOR_V4, deviceData);
    }

    private boolean hasKeys() {
        return !keyList.isEmpty();
    }

    private boolean hasEncryptionKey(String key) {
        return !key.isEmpty();
    }

    private Measurement.Type toMeasurementType(int measurementTypeId) {
        // Ids 1 to 11 are known; 0 and any other id return null, so that slot is skipped.
        switch (measurementTypeId) {
            case 0x01:
                return Measurement.Type.TEMPERATURE;
            case 0x02:
                return Measurement.Type.HUMIDITY;
            case 0x03:
                return Measurement.Type.PRESSURE;
            case 0x04:
                return Measurement.Type.DIFFERENTIAL_PRESSURE;
            case 0x05:
                return Measurement.Type.ALARM;
            case 0x06:
                return Measurement.Type.INTERNAL_AIR_QUALITY;
            case 0x07:
                return Measurement.Type.LEAKAGE;
            case 0x08:
                return Measurement.Type.PULSE_COUNT;
            case 0x09:
                return Measurement.Type.ELECTRICITY_USAGE;
            case 0x0a:
                return Measurement.Type.WATER_USAGE;
            case 0x0b:
                return Measurement.Type.SOIL_WATER_TENSION;
        }
        return null;
    }

    private Measurement toMeasurement(Measurement.Type measurementType, char measurementValue) {
        switch (measurementType) {
            case TEMPERATURE:
                return Temperature.of(ValueConverter.decodeTemperature(measurementValue));
            case HUMIDITY:
                // Humidity and soil water tension use only the low byte of the value, through the
                // (byte) cast.
                return Humidity.of(ValueConverter.decodePercent((byte) measurementValue));
            case PRESSURE:
                return Pressure.of(ValueConverter.scaleByTen(measurementValue));
            case SOIL_WATER_TENSION:
                return SoilWaterTension.of(ValueConverter.decodeSignedByte((byte) measurementValue));
            case DIFFERENTIAL_PRESSURE:
                return DifferentialPressure.of(ValueConverter.decodeRawValue(measurementValue));
            case ALARM:
                return AlarmBundle.of(ValueConverter.toAlarms(measurementValue));
            case INTERNAL_AIR_QUALITY:
                return InternalAirQuality.of(ValueConverter.decodeLimitedValue(measurementValue),
                        ValueConverter.toAccuracy(measurementValue));
            case LEAKAGE:
                return LeakageBundle.of(ValueConverter.toLeakages(measurementValue));
            case PULSE_COUNT:
                return PulseCount.of(ValueConverter.decodeOffsetValue(measurementValue));
            case ELECTRICITY_USAGE:
                return ElectricityUsage.of(ValueConverter.decodeOffsetValue(measurementValue));
            case WATER_USAGE:
                return WaterUsage.of(ValueConverter.decodeOffsetValue(measurementValue));
        }
        return null;
    }

    /**
     * Zero means no date. Otherwise the value is an unsigned day count from
     * SdkConstants.epochDate, so 10 gives that date plus 10 days.
     */
    private Date toDate(char x) {
        int daysFromSinceEpoch = x & 0xFFFF;
        if (daysFromSinceEpoch > 0) {
            return DateUtils.addDays(SdkConstants.epochDate, daysFromSinceEpoch);
        }
        return null;
    }

    private void copyKey(byte[] key, ByteBuffer buffer) {
        byte[] target = buffer.array();
        // Clamped so a buffer shorter than 8 bytes copies nothing; a 24-byte buffer takes at most
        // 16 bytes at offsets 8 to 23, a 30-byte one up to 22.
        int length = Math.min(key.length, Math.max(0, target.length - 8));
        System.arraycopy(key, 0, target, 8, length);
    }

    private boolean isFlag1Set(byte x) {
        return (x & 0x01) == 0x01;
    }

    private boolean isFlag8Set(byte x) {
        return (x & 0x08) == 0x08;
    }

    private boolean isFlag2Set(byte x) {
        return (x & 0x02) == 0x02;
    }

    private boolean isFlag16Set(byte x) {
        return (x & 0x10) == 0x10;
    }

    private int getLowNibble(byte x) {
        return x & 0x0F;
    }
}
