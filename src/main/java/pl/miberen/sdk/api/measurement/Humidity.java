package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of humidity measurement in %RH (relative humidity).
 */
public class Humidity implements Measurement<Integer> {

  /**
   * Humidity measurement is not done - sensor not connected.
   */
  public static final Humidity NO_SENSOR = new Humidity(Integer.MIN_VALUE);

  /**
   * An error occurred during measurement - e.g. sensor is not working properly.
   */
  public static final Humidity ERROR = new Humidity(Integer.MAX_VALUE);

  /**
   * Whole %RH. Integer.MIN_VALUE and Integer.MAX_VALUE are reserved for NO_SENSOR and ERROR. There
   * is no range check, so of(150) or of(-5) is VALID.
   */
  private final int humidity;

  private Humidity(int humidity) {
    this.humidity = humidity;
  }

  /**
   * Instantiate humidity with provided humidity measurement in %RH (relative humidity).
   *
   * @param humidity humidity measurement in %RH (relative humidity)
   * @return humidity wrapper of humidity measurement
   */
  public static Humidity of(int humidity) {
    switch (humidity) {
      case Integer.MIN_VALUE:
        return NO_SENSOR;
      case Integer.MAX_VALUE:
        return ERROR;
      default:
        return new Humidity(humidity);
    }
  }

  @NonNull
  @Override
  public String format() {
    // Markers print as their raw numbers, so check isValid() before showing the text.
    return String.valueOf(humidity);
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    switch (humidity) {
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
    return Type.HUMIDITY;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public Integer get() {
    return humidity;
  }
}
