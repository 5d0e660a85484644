package pl.miberen.sdk.codec;

public final class ByteArrays {

    private ByteArrays() {
    }

    /**
     * Joins the arrays in order, as frames are built from header, payload and CRC.
     */
    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }
}
