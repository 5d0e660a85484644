package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of soil water tension measurement.
 */
public class SoilWaterTension implements Measurement<Integer> {
  /**
   * Soil water tension is not done - sensor not connected.
   */
  public static final SoilWaterTension NO_SENSOR = new SoilWaterTension(Integer.MIN_VALUE);
  /**
   * An error occurred during measurement - e.g. sensor is not working properly.
   */
  public static final SoilWaterTension ERROR = new SoilWaterTension(Integer.MAX_VALUE);

  /**
   * Raw value. Integer.MIN_VALUE and Integer.MAX_VALUE are reserved for NO_SENSOR and ERROR; every
   * other value is VALID.
   */
  private final int value;

  private SoilWaterTension(int value) {
    this.value = value;
  }

  /**
   * Instantiate soil water tension with provided tension measurement.
   *
   * @param value - raw soil water tension value
   * @return soil water tension wrapper of soil water tension measurement
   */
  public static SoilWaterTension of(int value) {
    switch (value) {
      case Integer.MIN_VALUE:
        return NO_SENSOR;
      case Integer.MAX_VALUE:
        return ERROR;
      default:
        return new SoilWaterTension(value);
    }
  }

  @NonNull
  @Override
  public String format() {
    // Each band includes its upper bound: -100 and below is DRY, -99 to -60 is IRRIGATED, -59 to
    // -30 is VERY IRRIGATED, -29 to -10 is WET, and -9 upward, including positives, is SATURATED.
    // Markers fall into these bands too, so NO_SENSOR formats as "DRY" and ERROR as "SATURATED".
    if (value <= -100) {
      return "DRY";
    } else if (value <= -60) {
      return "IRRIGATED";
    } else if (value <= -30) {
      return "VERY IRRIGATED";
    } else if (value <= -10) {
      return "WET";
    } else {
      return "SATURATED";
    }
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    switch (value) {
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
  public Measurement.Type getType() {
    return Type.SOIL_WATER_TENSION;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public Integer get() {
    return value;
  }
}
