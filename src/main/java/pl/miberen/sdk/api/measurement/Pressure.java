package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Representation of pressure measurement.
 */
public class Pressure implements Measurement<Integer> {

  /**
   * Pressure measurement is not done - sensor not connected.
   */
  public static final Pressure NO_SENSOR = new Pressure(Integer.MIN_VALUE);
  /**
   * An error occurred during measurement - e.g. sensor is not working properly.
   */
  public static final Pressure ERROR = new Pressure(Integer.MAX_VALUE);

  /**
   * Raw integer; format() shows it divided by 100. Integer.MIN_VALUE and Integer.MAX_VALUE are
   * reserved for NO_SENSOR and ERROR.
   */
  private final int pressure;

  private Pressure(int pressure) {
    this.pressure = pressure;
  }

  /**
   * Instantiate pressure with provided pressure measurement.
   *
   * @param pressure pressure measurement
   * @return pressure wrapper of pressure measurement
   */
  public static Pressure of(int pressure) {
    switch (pressure) {
      case Integer.MIN_VALUE:
        return NO_SENSOR;
      case Integer.MAX_VALUE:
        return ERROR;
      default:
        return new Pressure(pressure);
    }
  }

  @NonNull
  @Override
  public String format() {
    // For example, 101320 gives "1013.2". Locale.ROOT keeps the decimal point a dot whatever the
    // device locale is. Markers are formatted like readings, so check isValid() first.
    return String.format(Locale.ROOT, "%.1f", ((float) pressure) / 100);
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    switch (pressure) {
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
    return Type.PRESSURE;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public Integer get() {
    return pressure;
  }
}
