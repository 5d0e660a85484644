/*
 * Pressure limits, created through of(), which forwards low, high and the differential to
 * DifferentialThreshold unchanged.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Pressure limits.
 */
public class PressureThreshold extends DifferentialThreshold<Integer> {

    /**
     * Integer.MAX_VALUE passed as a limit marks it unset.
     */
    public static final int NOT_SET = Integer.MAX_VALUE;

    private PressureThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static PressureThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new PressureThreshold(low, high, differential);
    }
}
