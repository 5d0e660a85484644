package pl.miberen.sdk.api.threshold;

/**
 * Alarm input channel: whether its alarm is on.
 */
public class AlarmThreshold extends BinaryThreshold {

    private AlarmThreshold(Status status) {
        super(status);
    }

    public static AlarmThreshold of(Status status) {
        return new AlarmThreshold(status);
    }
}
