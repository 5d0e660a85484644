package pl.miberen.sdk.codec;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.api.connection.nbiot.RegistrationStatus;
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.api.measurement.Alarm;
import pl.miberen.sdk.api.measurement.Leakage;
import pl.miberen.sdk.api.measurement.Measurement;

public class  ValueConverter {

    public static ByteBuffer wrapBuffer(byte[] bytes, ByteOrder byteOrder) {
        return ByteBuffer.wrap(bytes).order(byteOrder);
    }

    public static List<Alarm> toAlarms(char alarmsData) {
        //data invalid - the top bit is set
        if (alarmsData >> 15 == 1) {
            return new ArrayList<>(Collections.nCopies(15, Alarm.ERROR));
        }

        List<Alarm> alarms = new ArrayList<>(15);
        for (int i = 0; i < 15; i++) {
            alarms.add(((alarmsData >> i & 0x01) == 1) ? Alarm.ON : Alarm.OFF);
        }
        return alarms;
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(Integer.SIZE / 8).putInt(value).array();
    }

    public static Date toDate(int seconds) {
        return new Date(ValueConverter.secondsToMillis(seconds));
    }

    public static double toScaledDouble(int value) {
        return ((double) value) / 10d;
    }

    public static int decodeSignedByte(byte encoded) {
        int unsigned = unsignedByte(encoded);

        switch (unsigned) {
            // 255 -> MIN_VALUE, 254 and 253 -> MAX_VALUE
            case 255:
                return Integer.MIN_VALUE;
            case 254:
            case 253:
                return Integer.MAX_VALUE;
            default:
                // other values above 240 are decoded as MAX_VALUE
                if (unsigned > 240) {
                    return Integer.MAX_VALUE;
                }
                // 0..240 -> 1 - value
                return -1 * (unsigned - 1);
        }
    }

    public static List<Leakage> toLeakages(char leakageData) {
        //data invalid - the top bit is set
        if (leakageData >> 15 == 1) {
            return new ArrayList<>(Collections.nCopies(15, Leakage.ERROR));
        }

        List<Leakage> leakages = new ArrayList<>(15);

        for (int i = 0; i < 15; i++) {
            leakages.add(((leakageData >> i & 0x01) == 1) ? Leakage.DETECTED : Leakage.NOT_DETECTED);
        }
        return leakages;
    }

    public static int decodeSignedChar(char raw) {
        int value = raw & 0x7FFF;     // we take the lower 15 bits of the data
        int sign = raw & 0x8000;      // the top bit selects the unit

        // top bit set: value is in seconds, otherwise it is in minutes
        if (sign == 0x8000) {
            return value;
        } else {
            return toSecondsFromMinutes((char) value);
        }
    }

    /**
     * This method returns minutes, in case of less than 1 minute will return 1 minute
     */
    public static int toMinutes(int seconds) {
        if (seconds < 60) {
            return 1;
        } else {
            return Math.floorDiv(seconds, 60);
        }
    }

    public static char toTensChar(int leftoverSeconds) {
        return (char) (leftoverSeconds / 10);
    }

    public static double decodeFraction(char inputPayload) {
        switch (inputPayload) {
            case 0xFFFE:
            case 0xFFFD:
            case 0xFFFC:
            case 0xFFFB:
            case 0xFFFA:
                return Double.POSITIVE_INFINITY;
            case 0xFFFF:
                return Double.NEGATIVE_INFINITY;
            default:
                return ((inputPayload - 32767) / 100D);
        }
    }

    public static double decodeTemperature(char inputPayload) {
        switch (inputPayload) {
            case 0xFFFE:
            case 0xFFFD:
            case 0xFFFC:
            case 0xFFFB:
            case 0xFFFA:
                return Double.POSITIVE_INFINITY;
            case 0xFFFF:
                return Double.NEGATIVE_INFINITY;
        }

        if (inputPayload <= 0x7530) {
            return roundTo(-150D + (inputPayload * 0.01D), 1);
        } else {
            if (inputPayload >= 0x8000 && inputPayload <= 0xFBD4) {
                return -270D + ((inputPayload - 0x8000) * 0.1D);
            }
        }
        // values outside both ranges
        return Double.POSITIVE_INFINITY;
    }

    private static double roundTo(double value, int numberOfDigits) {
        double power = Math.pow(10, numberOfDigits);
        return (double) Math.round(value * power) / power;
    }

    public static byte[] charToBytes(char value) {
        return ByteBuffer.allocate(Character.SIZE / 8).putChar(value).array();
    }

    @NonNull
    public static RegistrationStatus toRegistrationStatus(byte registrationStatus) {
        switch (registrationStatus) {
            case 0:
                return RegistrationStatus.NOT_REGISTERED_NOT_SEARCHING;
            case 1:
                return RegistrationStatus.REGISTERED;
            case 2:
                return RegistrationStatus.NOT_REGISTERED_SEARCHING;
            case 3:
                return RegistrationStatus.REGISTRATION_DENIED;
            case 4:
            case 6:
            case 7:
                return RegistrationStatus.UNKNOWN;
            case 5:
                return RegistrationStatus.REGISTERED_ROAMING;
            case 8:
                return RegistrationStatus.REGISTERED_EMERGENCY_ONLY;
        }
        throw new IllegalStateException("Unknown registration status: " + registrationStatus);
    }

    @SuppressLint("DefaultLocale")
    public static String formatIpAddress(int adv) {
        return String.format("%d.%d.%d.%d", unsignedByte((byte) (adv >> 24)),
                unsignedByte((byte) (adv >> 16)),
                unsignedByte((byte) (adv >> 8)),
                unsignedByte((byte) adv)
        );
    }

    /** Interprets an unsigned byte (0–255) as an int. */
    public static int unsignedByte(byte value) {
        return value & 0xFF;
    }

    public static int decodePercent(byte encoded) {
        int unsigned = unsignedByte(encoded);

        switch (unsigned) {
            case 255: // -> MIN_VALUE
                return Integer.MIN_VALUE;
            case 254: // -> MAX_VALUE
                return Integer.MAX_VALUE;
            default:
                // 0..100 -> value; values above 100 are treated as MAX_VALUE
                if (unsigned > 100) {
                    return Integer.MAX_VALUE;
                }
                return unsigned;
        }
    }

    public static Measurement.Accuracy toAccuracy(char value) {
        int configByte = (value & 0x0600) >> 9;
        //bits 9 and 10 hold the calibration state
        switch (configByte) {
            case 0: {
                return Measurement.Accuracy.NOT_CALIBRATED;
            }
            case 1:
            case 2: {
                return Measurement.Accuracy.LOW_ACCURACY;
            }
            case 3: {
                return Measurement.Accuracy.HIGH_ACCURACY;
            }
            default: {
                return Measurement.Accuracy.NOT_SUPPORTED;
            }
        }
    }

    public static int encodeSignedInt(int value) {
        if (value <= Short.MAX_VALUE) {
            return value | 0x8000;
        }
        return ValueConverter.toMinutes(value);
    }

    public static byte[] encodeName36(String name) {
        StringBuilder nameBuilder = new StringBuilder(name);
        while (nameBuilder.length() < 36) {
            nameBuilder.append('\0');
        }
        return ByteFormatter.encodeString(nameBuilder.toString());
    }

    public static ServerConfiguration.Cloud toCloud(byte cloud) {
        switch (cloud) {
            case 0:
                return ServerConfiguration.Cloud.OTHER;
            case 1:
                return ServerConfiguration.Cloud.MIBEREN;
            case 2:
                return ServerConfiguration.Cloud.HUAWEI;
        }
        throw new IllegalArgumentException("Cannot resolve cloud id: " + cloud);
    }

    public static Integer typeToId(Measurement.Type type) {
        switch (type) {
            case HUMIDITY:
                return 2;
            case PRESSURE:
                return 3;
        }
        return 1;
    }

    public static byte[] ipToBytes(String cloudUrl) {
        byte[] ipAddress = new byte[4];
        String[] ipAddressStringParts = cloudUrl.split("\\.");
        for (int i = 0; i < 4; i++) {
            ipAddress[i] = (byte) Integer.parseInt(ipAddressStringParts[i]);
        }
        return ipAddress;
    }

    public static byte[] cloudToBytes(ServerConfiguration.Cloud cloud) {
        // clouds starts from 0
        switch (cloud) {
            case OTHER: {
                return new byte[]{0x00};
            }
            case MIBEREN: {
                return new byte[]{0x01};
            }
            case HUAWEI: {
                return new byte[]{0x02};
            }
        }
        return new byte[]{(byte) 0xFF};
    }

    public static byte[] encodeName32(String name) {
        // 0 (Null character) is used as padding.
        StringBuilder nameBuilder = new StringBuilder(name);
        while (nameBuilder.length() < 32) {
            nameBuilder.append('\0');
        }
        return ByteFormatter.encodeString(nameBuilder.toString());
    }

    public static String bytesToText(byte[] namePayload) {
        // 0 (Null character) is used as padding.
        return ByteFormatter.toAsciiString(namePayload).replace("\0", "");
    }


    public static int dateToSeconds(Date date) {
        long t = date.getTime();
        return (int) TimeUnit.MILLISECONDS.toSeconds(t);
    }


    public static long secondsToMillis(int seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }


    /**
     * Encodes a Celsius temperature into a two-byte value.
     * Values from -150 to 150 are stored as (value + 150) * 100,
     * other values from -270 to 2900 as 0x8000 + (value + 270) * 10.
     * Values outside -270..2900 give 0xFFFE.
     *
     * @param value The temperature value
     */
    public static char encodeTemperature(double value) {
        if ((value < -270) || (value > 2900)) {
            return 0xFFFE;
        }

        double result;

        if ((value < -150) || (value > 150)) {
            result = (0x8000 + ((value + 270) * 10));
        } else {
            result = ((value + 150) * 100);
        }

        return (char) (int) result;
    }

    public static boolean isVoltageHigh(byte voltage) {
        // true when 2800 + 4 * value exceeds 3100, i.e. for values above 75
        return (2800 + 4 * unsignedByte(voltage)) > 3100;
    }

    /**
     * Decodes a raw two-byte value into an int.
     * - 0x0100..0xFEFF -> value - 0x8000
     * - 0xFFFF -> MIN_VALUE
     * - other values -> MAX_VALUE
     */
    public static int decodeRawValue(char raw) {
        if (raw == 0xFFFF) {
            return Integer.MIN_VALUE;
        }
        if (raw > 0x00FF && raw < 0xFF00) {
            return raw - 0x8000;
        }
        return Integer.MAX_VALUE;
    }

    public static int signExtend16(char raw) {
        char signBitValue = (char) (raw >> 15);
        if (signBitValue == 1) { // negative value
            return ((int) raw) | 0xFFFF0000;
        }
        return (int) raw;
    }

    public static char encodeOffsetChar(int temperatureOffset) {
        return (char) (temperatureOffset - -32768);
    }

    /**
     * Decodes a two-byte value: 0xFFFD and 0xFFFE -> MAX_VALUE, 0xFFFF -> MIN_VALUE,
     * otherwise the lower 9 bits.
     */
    public static int decodeLimitedValue(char raw) {
        switch (raw) {
            case 0xFFFD:
            case 0xFFFE:
                return Integer.MAX_VALUE;
            case 0xFFFF:
                return Integer.MIN_VALUE;
            default:
                return raw & 0x1FF;
        }
    }

    /**
     * Decodes a two-byte offset value.
     * 0xFFFF -> MIN_VALUE, 0xFFFE -> MAX_VALUE, 0xFFFC -> 0xFFFC,
     * other values from 0xFF00 -> MAX_VALUE, otherwise value - 1.
     */
    public static int decodeOffsetValue(char raw) {
        if (raw == 0xFFFF) return Integer.MIN_VALUE;
        if (raw == 0xFFFE) return Integer.MAX_VALUE;
        if (raw == 0xFFFC) return 0xFFFC;
        if (raw >= 0xFF00) return Integer.MAX_VALUE;
        return raw - 1; // 0..0xFEFF -> value - 1
    }

    /**
     * Encodes a percentage value (0..100) into a byte.
     * 0..100 -> value; other values -> 0xFE.
     */
    public static byte toPercentByte(int value) {
        if (value < 0 || value > 100) {
            return (byte) 0xFE;
        }
        return (byte) value;
    }

    /**
     * Returns 1 - value as a byte (0 -> 1, 1 -> 0).
     */
    public static byte toInvertedByte(int value) {
        return (byte) ((value * (-1)) + 1);
    }

    /**
     * Casts the provided value to char, type.
     *
     * @param value integer to be casted
     * @return char
     */
    public static char toChar(int value) {
        return (char) value;
    }

    /**
     * Multiply minutes by constant defining seconds in one minute.
     *
     * @param minutes minutes to be multiplied by 60
     * @return value of minutes multiplied by 60
     */
    public static int toSecondsFromMinutes(char minutes) {
        return minutes * 60;
    }

    /**
     * Cast char to int
     *
     * @param value 16 bit (unsigned, in java embedded in 32 bit int) type
     * @return int
     */
    public static int toInt(char value) {
        return value;
    }

    /**
     * Multiplies the char value by 10; 0xFFFD and 0xFFFE give MAX_VALUE, 0xFFFF gives MIN_VALUE.
     *
     * @param value 16 bit type
     * @return 32 bit int value of the char multiplied by 10
     */
    public static int scaleByTen(char value) {
        switch (value) {
            case 0xFFFF:
                return Integer.MIN_VALUE;
            case 0xFFFE:
            case 0xFFFD:
                return Integer.MAX_VALUE;
            default:
                return toInt(value) * 10;
        }
    }

    /**
     * char to 2-byte big-endian byte array
     *
     * @param value 16 bit type
     * @return bytes
     */
    public static byte[] charToBigEndian(char value) {
        byte upper = (byte) ((value >> 8) & 0xFF);
        byte lower = (byte) (value & 0xFF);
        return new byte[]{upper, lower};
    }

    /**
     * Increase the value by 1.
     *
     * @param version old version
     * @return increased version
     */
    public static char nextChar(int version) {
        return (char) (version + 1);
    }
}
