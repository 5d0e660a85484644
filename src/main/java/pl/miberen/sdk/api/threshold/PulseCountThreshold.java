/*
 * Pulse-count limits on integers, built only through of, which forwards low, high and differential
 * unchanged to PulseCountBasedThreshold.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Pulse count limits.
 */
public class PulseCountThreshold extends PulseCountBasedThreshold {

    private PulseCountThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static PulseCountThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new PulseCountThreshold(low, high, differential);
    }
}
