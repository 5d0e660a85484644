/*
 * Electricity usage limits, built through of(), which forwards low, high and the differential
 * unchanged to PulseCountBasedThreshold.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Electricity usage limits.
 */
public class ElectricityUsageThreshold extends PulseCountBasedThreshold {

    /**
     * Private, so of() is the only way to create one.
     */
    private ElectricityUsageThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static ElectricityUsageThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new ElectricityUsageThreshold(low, high, differential);
    }
}
