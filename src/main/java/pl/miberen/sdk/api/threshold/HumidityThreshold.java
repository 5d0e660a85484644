/*
 * Relative humidity limits, built through of(), which hands low, high and the differential to
 * DifferentialThreshold unchanged.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Relative humidity limits in percent.
 */
public class HumidityThreshold extends DifferentialThreshold<Integer> {

    /**
     * Integer.MAX_VALUE given as low or high leaves that limit unset.
     */
    public static final int NOT_SET = Integer.MAX_VALUE;

    private HumidityThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static HumidityThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new HumidityThreshold(low, high, differential);
    }
}
