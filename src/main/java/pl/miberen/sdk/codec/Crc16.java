/*
 * Computes a 16-bit CRC (polynomial 0x1021, start value 0xFFFF, most significant bit first) and
 * uses it to seal or check payloads; the serial's hex bytes are mixed into the checksum but never
 * added to the payload.
 */
package pl.miberen.sdk.codec;

import java.util.Arrays;

public class Crc16 {

    public static int computeCrc16(byte[] frame) {
        int crc = 0xFFFF;
        for (byte b : frame) {
            for (int i = 0; i < 8; i++) {
                // Takes the input bit from the byte's most significant bit downward.
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) {
                    crc ^= 0x1021;
                }
            }
        }
        // The left shifts push bits above bit 15 into the int, so only the low 16 bits are kept.
        return crc & 0xffff;
    }

    static boolean isValidFrame(byte[] frame) {
        // At least one content byte and the two big-endian CRC bytes are needed.
        if(frame.length < 3) {
            return false;
        }
        byte[] content = Arrays.copyOf(frame, frame.length - 2);
        int receivedCrc = (ValueConverter.unsignedByte(frame[frame.length - 2]) << 8) | ValueConverter.unsignedByte(frame[frame.length - 1]);
        return (receivedCrc & 0xffff) == computeCrc16(content);
    }

    public static byte[] appendCrc(String serial, byte[] payload) {
        byte[] prefix = ByteArrays.concat(ByteFormatter.hexToBytes(serial.replace(":", "")), payload);
        int crc = Crc16.computeCrc16(prefix);
        return ByteArrays.concat(payload, new byte[]{(byte) (crc >> 8), (byte) (crc & 0xFF)});
    }

    public static boolean verifyCrc(String serial, byte[] payload) {
        byte[] frame = ByteArrays.concat(ByteFormatter.hexToBytes(serial.replace(":", "")), payload);
        return isValidFrame(frame);
    }
}
