/*
 * Boolean leakage measurement limited to three shared instances, with the detection flag kept
 * separate from validity.
 */
package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of leakage measurement status.
 */
public class Leakage implements Measurement<Boolean> {
  /**
   * Leakage is detected.
   */
  public static final Leakage DETECTED = new Leakage(true, true);
  /**
   * Leakage is not detected.
   */
  public static final Leakage NOT_DETECTED = new Leakage(false, true);

  /**
   * Leakage measurement is in invalid state (error).
   */
  public static final Leakage ERROR = new Leakage(true, false);

  private final boolean isDetected;
  private final boolean isValid;

  /**
   * Private, so DETECTED, NOT_DETECTED and ERROR are the only instances.
   */
  private Leakage(boolean isDetected, boolean isValid) {
    this.isDetected = isDetected;
    this.isValid = isValid;
  }

  @NonNull
  @Override
  public String format() {
    // ERROR is built with isDetected true, so it formats as "LEAKAGE DETECTED" and get() returns
    // true for it.
    return isDetected ? "LEAKAGE DETECTED" : "LEAKAGE NOT DETECTED";
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    // Only ERROR has isValid false, so ERROR is the only status besides VALID.
    return isValid ? Status.VALID : Status.ERROR;
  }

  @NonNull
  @Override
  public Type getType() {
    return Type.LEAKAGE;
  }

  @Override
  public boolean isValid() {
    return isValid;
  }

  @NonNull
  @Override
  public Boolean get() {
    return isDetected;
  }
}
