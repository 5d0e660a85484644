/*
 * Soil water tension limits on integers, built only through of, which passes its three arguments
 * unchanged to DifferentialThreshold.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Soil water tension limits.
 */
public class SoilWaterTensionThreshold extends DifferentialThreshold<Integer> {

    /**
     * Same value as PulseCountBasedThreshold.NOT_SET, declared again because this class does not
     * extend that class.
     */
    public static final int NOT_SET = Integer.MAX_VALUE;

    private SoilWaterTensionThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static SoilWaterTensionThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new SoilWaterTensionThreshold(low, high, differential);
    }
}
