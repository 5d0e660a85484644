package pl.miberen.sdk.api.threshold;

/**
 * Limits of a channel that counts pulses (pulses, electricity or water usage); the three kinds
 * are written to the sensor the same way.
 */
public abstract class PulseCountBasedThreshold extends DifferentialThreshold<Integer> {

    public static final int NOT_SET = Integer.MAX_VALUE;

    PulseCountBasedThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }
}
