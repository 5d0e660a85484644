package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of electricity usage measurement in Wh (watt-hour).
 */
public class ElectricityUsage implements Measurement<Integer> {

  /**
   * Electricity usage measurement is not done - sensor not connected.
   */
  public static final ElectricityUsage NO_SENSOR = new ElectricityUsage(Integer.MIN_VALUE);
  /**
   * An error occurred during measurement - e.g. sensor is not working properly.
   */
  public static final ElectricityUsage ERROR = new ElectricityUsage(Integer.MAX_VALUE);
  /**
   * Measurement was done but it is not accurate (server did not take part in last transmission and old value is
   * returned e.g. because sensor did not provide new value in required time).
   */
  public static final ElectricityUsage INCOMPLETE = new ElectricityUsage(65532);

  /**
   * Three values are reserved: Integer.MIN_VALUE for NO_SENSOR, Integer.MAX_VALUE for ERROR and
   * 65532 for INCOMPLETE. A reading of exactly 65532 Wh cannot be told apart from INCOMPLETE.
   */
  private final int wattHours;

  private ElectricityUsage(int wattHours) {
    this.wattHours = wattHours;
  }

  /**
   * Instantiate electricity usage with provided electricity usage measurement in Wh (watt-hour).
   *
   * @param wattHours electricity usage measurement in Wh (watt-hour)
   * @return electricity usage wrapper of electricity usage measurement
   */
  public static ElectricityUsage of(int wattHours) {
    // Keep this marker list in step with getStatus(). A value handled only there would come back
    // as a new instance with that status instead of the shared constant.
    switch (wattHours) {
      case Integer.MIN_VALUE:
        return NO_SENSOR;
      case Integer.MAX_VALUE:
        return ERROR;
      case 65532:
        return INCOMPLETE;
      default:
        return new ElectricityUsage(wattHours);
    }
  }

  @NonNull
  @Override
  public String format() {
    // Prints the raw number, markers included: INCOMPLETE gives "65532".
    return String.valueOf(wattHours);
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    switch (wattHours) {
      case Integer.MIN_VALUE:
        return Status.NO_SENSOR;
      case Integer.MAX_VALUE:
        return Status.ERROR;
      case 65532:
        return Status.INCOMPLETE;
      default:
        return Status.VALID;
    }
  }

  @NonNull
  @Override
  public Type getType() {
    return Type.ELECTRICITY_USAGE;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public Integer get() {
    return wattHours;
  }
}
