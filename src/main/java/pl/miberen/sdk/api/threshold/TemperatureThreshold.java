/*
 * Temperature limits on Double values, built only through of, which forwards its three arguments
 * unchanged to DifferentialThreshold.
 */
package pl.miberen.sdk.api.threshold;

/**
 * Temperature limits in degrees Celsius.
 */
public class TemperatureThreshold extends DifferentialThreshold<Double> {

    /**
     * Double.MAX_VALUE here, where the integer kinds use Integer.MAX_VALUE.
     */
    public static final double NOT_SET = Double.MAX_VALUE;

    private TemperatureThreshold(Double low, Double high, Differential<Double> differential) {
        super(low, high, differential);
    }

    public static TemperatureThreshold of(Double low, Double high, Differential<Double> differential) {
        return new TemperatureThreshold(low, high, differential);
    }
}
