/*
 * Water usage limits, built only through of, which forwards low, high and differential unchanged
 * to PulseCountBasedThreshold and shares its NOT_SET.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Water usage limits.
 */
public class WaterUsageThreshold extends PulseCountBasedThreshold {

    private WaterUsageThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static WaterUsageThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new WaterUsageThreshold(low, high, differential);
    }
}
