package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of differential pressure measurement.
 */
public class DifferentialPressure implements Measurement<Integer> {

  /**
   * Differential pressure measurement is not done - sensor not connected.
   */
  public static final DifferentialPressure NO_SENSOR = new DifferentialPressure(Integer.MIN_VALUE);
  /**
   * An error occurred during measurement - e.g. sensor is not working properly.
   */
  public static final DifferentialPressure ERROR = new DifferentialPressure(Integer.MAX_VALUE);

  /**
   * Raw value in 0.01 Pa. Integer.MIN_VALUE and Integer.MAX_VALUE are reserved for NO_SENSOR and
   * ERROR and are never treated as readings.
   */
  private final int differentialPressure;

  private DifferentialPressure(int differentialPressure) {
    this.differentialPressure = differentialPressure;
  }

  /**
   * Instantiate differential pressure with provided differential pressure measurement in 0,01 Pa.
   *
   * @param differentialPressure differential pressure measurement in 0,01 Pa.
   * @return differential pressure wrapper of differential pressure measurement
   */
  public static DifferentialPressure of(int differentialPressure) {
    // Marker values return the shared constants. Every other value, including 0 and negatives,
    // becomes a new VALID instance; there is no range check.
    switch (differentialPressure) {
      case Integer.MIN_VALUE:
        return NO_SENSOR;
      case Integer.MAX_VALUE:
        return ERROR;
      default:
        return new DifferentialPressure(differentialPressure);
    }
  }

  @NonNull
  @Override
  public String format() {
    // Prints the raw count without scaling, so 1234 gives "1234", not 12.34. Markers print too:
    // NO_SENSOR gives "-2147483648".
    return String.valueOf(differentialPressure);
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    switch (differentialPressure) {
      case Integer.MIN_VALUE:
        return Status.NO_SENSOR;
      case Integer.MAX_VALUE:
        return Status.ERROR;
      default:
        return Status.VALID;
    }
  }

  @NonNull
  @Override
  public Type getType() {
    return Type.DIFFERENTIAL_PRESSURE;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public Integer get() {
    return differentialPressure;
  }
}
