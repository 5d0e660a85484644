package pl.miberen.sdk.api.threshold;

/**
 * An alarm threshold of one sensor channel; each measurement type has its own kind.
 */
public abstract class Threshold {
}
