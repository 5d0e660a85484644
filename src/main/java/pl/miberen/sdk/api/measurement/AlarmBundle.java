package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Representation of alarm bundle measurement.
 */
public class AlarmBundle implements MeasurementBundle<Alarm> {

  private final List<Alarm> alarms;

  /**
   * The list is stored as passed, not copied, and get() returns that same list.
   */
  private AlarmBundle(List<Alarm> alarms) {
    this.alarms = alarms;
  }

  /**
   * Instantiate alarm bundle with provided alarm bundle measurement.
   *
   * @param alarms alarm bundle measurement
   * @return alarm bundle wrapper of alarm bundle measurement
   */
  public static AlarmBundle of(List<Alarm> alarms) {
    return new AlarmBundle(alarms);
  }

  @NonNull
  @Override
  public String format() {
    // An empty list yields "[]" because only "[" is in the builder and the trim is skipped. Two
    // alarms give "[ON, OFF]".
    final StringBuilder sb = new StringBuilder("[");
    for (Alarm alarm : alarms) {
      sb.append(alarm.format()).append(", ");
    }
    // Delete last ", ".
    if (sb.length() > 2) {
      sb.delete(sb.length() - 2, sb.length());
    }
    sb.append(']');
    return sb.toString();
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    // A single invalid alarm makes the whole bundle ERROR. An empty list counts as VALID.
    for (Alarm alarm : alarms) {
      if (!alarm.isValid()) {
        return Status.ERROR;
      }
    }
    return Status.VALID;
  }

  @NonNull
  @Override
  public Type getType() {
    return Type.ALARM_BUNDLE;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public List<Alarm> get() {
    return alarms;
  }
}
