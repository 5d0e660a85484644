package pl.miberen.sdk.api.threshold;

/**
 * A yes/no channel's alarm: on or off; INCORRECT when the sensor holds a pattern that is neither.
 */
public abstract class BinaryThreshold extends Threshold {

    public enum Status {
        ACTIVE, INACTIVE, INCORRECT
    }

    private final Status status;

    BinaryThreshold(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
