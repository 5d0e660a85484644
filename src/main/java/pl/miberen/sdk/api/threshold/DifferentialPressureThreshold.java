/*
 * Differential pressure limits, built through of(), which passes low, high and the differential to
 * DifferentialThreshold unchanged.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Differential pressure limits.
 */
public class DifferentialPressureThreshold extends DifferentialThreshold<Integer> {

    /**
     * Pass this for low or high to leave that limit unset; of() stores it as is.
     */
    public static final int NOT_SET = Integer.MAX_VALUE;

    private DifferentialPressureThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static DifferentialPressureThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new DifferentialPressureThreshold(low, high, differential);
    }
}
