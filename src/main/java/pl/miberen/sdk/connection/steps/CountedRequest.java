package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.codec.AesBlockCipher;

/**
 * Holds a value, the gattKey and a counter. The counter is used for encrypted frames, and active
 * marks whether encryption is in use.
 */
class CountedRequest extends ValueHolder {
    private final String gattKey;
    private int count;
    private boolean active;

    CountedRequest(String value, String gattKey) {
        super(value);
        this.gattKey = gattKey;
    }

    void advanceCounter(int count) {
        this.count += count;
    }

    int getEncryptionCounter() {
        return count;
    }

    String getEncryptionKey() {
        return gattKey;
    }

    /**
     * The key as the 16 bytes AES takes (AesBlockCipher.keyFromString16).
     */
    byte[] getEncryptionKeyBytes() {
        return AesBlockCipher.keyFromString16(gattKey);
    }

    void incrementEncryptionCounter() {
        count++;
    }

    boolean isEncryptionEnabled() {
        return active;
    }

    /**
     * Only setCount changes active: zero turns it off and any other value turns it on.
     * advanceCounter and incrementEncryptionCounter leave active unchanged.
     */
    void setCount(int count) {
        this.count = count;

        this.active = count != 0;
    }
}
