package pl.miberen.sdk.codec;

import java.nio.charset.StandardCharsets;

/**
 * Hex for logs and error messages, and the device's single-byte text for names and settings.
 */
public final class ByteFormatter {

    private ByteFormatter() {
    }

    /**
     * Upper-case hex without separators; "null" for a missing array, since it only goes into messages.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Two hex digits a byte, as addresses are written once their colons are dropped.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toAsciiString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    public static byte[] encodeString(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
