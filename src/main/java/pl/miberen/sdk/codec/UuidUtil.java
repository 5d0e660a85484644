package pl.miberen.sdk.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public final class UuidUtil {

    /**
     * Low bits of the Bluetooth base UUID 00000000-0000-1000-8000-00805F9B34FB.
     */
    private static final long BASE_LEAST = 0x800000805F9B34FBL;
    private static final long BASE_MOST = 0x1000L;

    private UuidUtil() {
    }

    /**
     * A 16-bit UUID placed into the Bluetooth base UUID, as Android's ScanRecord does.
     */
    public static UUID fromShortUuid(int shortUuid) {
        return new UUID(BASE_MOST | ((long) (shortUuid & 0xFFFF) << 32), BASE_LEAST);
    }

    /**
     * UUID bytes as they are advertised: little-endian, 2 bytes for a 16-bit UUID or 16 for a full one.
     */
    public static UUID fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length == 2) {
            return fromShortUuid(buffer.getChar());
        }
        long least = buffer.getLong();
        long most = buffer.getLong();
        return new UUID(most, least);
    }
}
