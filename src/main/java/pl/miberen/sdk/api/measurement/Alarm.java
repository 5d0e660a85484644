/*
 * Boolean alarm measurement with exactly three shared instances; validity is tracked apart from
 * the on/off value.
 */
package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * Representation of alarm measurement status.
 */
public class Alarm implements Measurement<Boolean> {

  /**
   * Alarm is ON.
   */
  public static final Alarm ON = new Alarm(true, true);
  /**
   * Alarm is OFF.
   */
  public static final Alarm OFF = new Alarm(false, true);

  /**
   * Alarm is in invalid state (error).
   */
  public static final Alarm ERROR = new Alarm(true, false);

  private final boolean isOn;
  private final boolean isValid;

  /**
   * Private, so ON, OFF and ERROR are the only instances that can exist.
   */
  private Alarm(boolean isOn, boolean isValid) {
    this.isOn = isOn;
    this.isValid = isValid;
  }

  @NonNull
  @Override
  public String format() {
    // ERROR is built with isOn true, so it also formats as "ON"; use isValid() to tell it from ON.
    return isOn ? "ON" : "OFF";
  }

  @NonNull
  @Override
  public Accuracy getAccuracy() {
    return Accuracy.NOT_SUPPORTED;
  }

  @NonNull
  @Override
  public Status getStatus() {
    return isValid ? Status.VALID : Status.ERROR;
  }

  @NonNull
  @Override
  public Type getType() {
    return Type.ALARM;
  }

  @Override
  public boolean isValid() {
    return isValid;
  }

  @NonNull
  @Override
  public Boolean get() {
    return isOn;
  }
}
