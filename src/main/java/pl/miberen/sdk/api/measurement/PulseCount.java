package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of pulse count measurement.
 */
public class PulseCount implements Measurement<Integer> {

  /**
   * Pulse count measurement is not done - sensor not connected.
   */
  public static final PulseCount NO_SENSOR = new PulseCount(Integer.MIN_VALUE);
  /**
   * An error occurred during measurement - e.g. sensor is not working properly.
   */
  public static final PulseCount ERROR = new PulseCount(Integer.MAX_VALUE);
  /**
   * Measurement was done but it is not accurate (server did not take part in last transmission and old value is
   * returned e.g. because sensor did not provide new value in required time).
   */
  public static final PulseCount INCOMPLETE = new PulseCount(65532);

  /**
   * Three values are reserved: Integer.MIN_VALUE for NO_SENSOR, Integer.MAX_VALUE for ERROR and
   * 65532 for INCOMPLETE. A real count of exactly 65532 reads back as INCOMPLETE.
   */
  private final int pulseCount;

  private PulseCount(int pulseCount) {
    this.pulseCount = pulseCount;
  }

  /**
   * Instantiate pulse count with provided pulse count measurement.
   *
   * @param pulseCount pulse count measurement
   * @return pulse count wrapper of pulse count measurement
   */
  public static PulseCount of(int pulseCount) {
    // Keep this marker list in step with getStatus(). A value handled only there would come back
    // as a new instance with that status instead of the shared constant.
    switch (pulseCount) {
      case Integer.MIN_VALUE:
        return NO_SENSOR;
      case Integer.MAX_VALUE:
        return ERROR;
      case 65532:
        return INCOMPLETE;
      default:
        return new PulseCount(pulseCount);
    }
  }

  @NonNull
  @Override
  public String format() {
    // Prints the raw number, markers included: INCOMPLETE gives "65532".
    return String.valueOf(pulseCount);
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    switch (pulseCount) {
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
    return Type.PULSE_COUNT;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public Integer get() {
    return pulseCount;
  }
}
