package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Representation of leakage bundle measurement.
 */
public class LeakageBundle implements MeasurementBundle<Leakage> {

  private final List<Leakage> leakages;

  /**
   * The list is stored as passed, not copied, and get() returns that same list.
   */
  private LeakageBundle(List<Leakage> leakages) {
    this.leakages = leakages;
  }

  /**
   * Instantiate leakage bundle with provided leakage bundle measurement.
   *
   * @param leakages leakage bundle measurement
   * @return leakage bundle wrapper of leakage bundle measurement
   */
  public static LeakageBundle of(List<Leakage> leakages) {
    return new LeakageBundle(leakages);
  }

  @NonNull
  @Override
  public String format() {
    // An empty list yields "[]". One detected and one clear leakage give "[LEAKAGE DETECTED,
    // LEAKAGE NOT DETECTED]".
    final StringBuilder sb = new StringBuilder("[");
    for (Leakage l : leakages) {
      sb.append(l.format()).append(", ");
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
    // A single invalid leakage makes the whole bundle ERROR. An empty list counts as VALID.
    for (Leakage leakage : leakages) {
      if (!leakage.isValid()) {
        return Status.ERROR;
      }
    }
    return Status.VALID;
  }

  @NonNull
  @Override
  public Type getType() {
    return Type.LEAKAGE_BUNDLE;
  }

  @Override
  public boolean isValid() {
    return getStatus() == Status.VALID;
  }

  @NonNull
  @Override
  public List<Leakage> get() {
    return leakages;
  }
}
