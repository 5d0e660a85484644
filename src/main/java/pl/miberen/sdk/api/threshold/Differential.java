/*
 * Immutable pair of a trigger value and an averaging rule, built only through of() and held by
 * DifferentialThreshold as its differential. The value type follows the threshold, which is
 * Integer for the pressure, humidity, air quality and electricity usage thresholds.
 */
package pl.miberen.sdk.api.threshold;

/**
 * The change that raises an alarm, and how the sensor averages readings before comparing them.
 */
public class Differential<T> {

    public enum AverageCalculationMode {
        CONTINUOUS, WINDOW
    }

    private final T value;
    private final AverageCalculationMode averageCalculationMode;
    /**
     * Applies to both averaging modes.
     */
    private final int averageCalculationMeasurementNumber;

    private Differential(T value, AverageCalculationMode averageCalculationMode, int averageCalculationMeasurementNumber) {
        this.value = value;
        this.averageCalculationMode = averageCalculationMode;
        this.averageCalculationMeasurementNumber = averageCalculationMeasurementNumber;
    }

    /**
     * The only way to build one, since the constructor is private; it stores all three arguments
     * unchecked, so the 1-to-10 count range is not enforced here.
     */
    public static <T> Differential<T> of(T value, AverageCalculationMode averageCalculationMode, int averageCalculationMeasurementNumber) {
        return new Differential<>(value, averageCalculationMode, averageCalculationMeasurementNumber);
    }

    public T getValue() {
        return value;
    }

    public AverageCalculationMode getAverageCalculationMode() {
        return averageCalculationMode;
    }

    /** How many readings are averaged (1 to 10). */
    public int averageCalculationMeasurementNumber() {
        return averageCalculationMeasurementNumber;
    }
}
