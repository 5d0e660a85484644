package pl.miberen.sdk.statemachine;

/**
 * An event arrived that the current state has no transition for.
 */
public class FlowException extends RuntimeException {
    public FlowException(String message) {
        super(message);
    }
}
