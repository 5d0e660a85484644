package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of internal air quality measurement.
 */
public class InternalAirQuality implements Measurement<Integer> {
  /**
   * Air quality measurement is not done - sensor not connected.
   */
  public static final InternalAirQuality NO_SENSOR = new InternalAirQuality(Integer.MIN_VALUE, Accuracy.NOT_CALIBRATED);
  /**
   * An error occurred during measurement - e.g. sensor is not working properly.
   */
  public static final InternalAirQuality ERROR = new InternalAirQuality(Integer.MAX_VALUE, Accuracy.NOT_CALIBRATED);

  /**
   * Accuracy is kept per reading. The NO_SENSOR and ERROR constants always carry NOT_CALIBRATED,
   * whatever accuracy was passed to of().
   */
  private final int internalAirQuality;
  private final Accuracy accuracy;

  private InternalAirQuality(int internalAirQuality, Accuracy accuracy) {
    this.internalAirQuality = internalAirQuality;
    this.accuracy = accuracy;
  }

  /**
   * Instantiate air quality with provided air quality measurement.
   *
   * @param internalAirQuality - internal air quality measurement (range: 0 - 500).
   * @param accuracy           - accuracy of the measurement
   * @return internal air quality wrapper of internal air quality measurement
   */
  public static InternalAirQuality of(int internalAirQuality, Accuracy accuracy) {
    // For marker values the accuracy argument is ignored and the shared constant is returned.
    switch (internalAirQuality) {
      case Integer.MIN_VALUE:
        return NO_SENSOR;
      case Integer.MAX_VALUE:
        return ERROR;
      default:
        return new InternalAirQuality(internalAirQuality, accuracy);
    }
  }

  @NonNull
  @Override
  public String format() {
    // Each band includes its upper bound: 50 is GOOD, 51 is MODERATE, 150 is SATISFACTORY and 301
    // is HAZARDOUS. Negative values fall into GOOD. Markers pass through here as well, so
    // NO_SENSOR formats as "GOOD" and ERROR as "HAZARDOUS"; check getStatus() first.
    if (internalAirQuality <= 50) {
      return "GOOD";
    } else if (internalAirQuality <= 100) {
      return "MODERATE";
    } else if (internalAirQuality <= 150) {
      return "SATISFACTORY";
    } else if (internalAirQuality <= 200) {
      return "UNHEALTHY";
    } else if (internalAirQuality <= 300) {
      return "VERY UNHEALTHY";
    } else {
      return "HAZARDOUS";
    }
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return accuracy;
  }

  @NonNull
  @Override
  public Status getStatus() {
    switch (internalAirQuality) {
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
    return Type.INTERNAL_AIR_QUALITY;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public Integer get() {
    return internalAirQuality;
  }
}
