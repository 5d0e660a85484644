package pl.miberen.sdk.api.connection;

/**
 * When the device last lost power and got it back; both are 0 when it never did.
 */
public interface PowerLost {
    long getPowerBackTimestamp();

    long getPowerLostTimestamp();

    boolean isOccurred();
}
