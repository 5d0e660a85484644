package pl.miberen.sdk.api.threshold;

/**
 * Leakage channel: whether its alarm is on.
 */
public class LeakageThreshold extends BinaryThreshold {

    private LeakageThreshold(Status status) {
        super(status);
    }

    public static LeakageThreshold of(Status status) {
        return new LeakageThreshold(status);
    }
}
