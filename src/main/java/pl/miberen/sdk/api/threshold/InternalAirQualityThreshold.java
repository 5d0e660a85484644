/*
 * Internal air quality limits, built only through of(), which passes low, high and the
 * differential unchanged to DifferentialThreshold.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Internal air quality limits.
 */
public class InternalAirQualityThreshold extends DifferentialThreshold<Integer> {

    /**
     * Use this value for low or high to mean that the limit is not set.
     */
    public static final int NOT_SET = Integer.MAX_VALUE;

    private InternalAirQualityThreshold(Integer low, Integer high, Differential<Integer> differential) {
        super(low, high, differential);
    }

    public static InternalAirQualityThreshold of(Integer low, Integer high, Differential<Integer> differential) {
        return new InternalAirQualityThreshold(low, high, differential);
    }
}
