package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

/**
 * General measurement representation.
 *
 * @param <T> measurement data
 */
public interface Measurement<T> {

  /**
   * Returns string representation of measured value.
   *
   * @return string representation of measured value.
   */
  @NonNull
  String format();

  /**
   * Returns accuracy of measured value.
   *
   * @return accuracy of measured value.
   */
  @NonNull
  Accuracy getAccuracy();

  /**
   * Returns status of measured value.
   *
   * @return status of measured value.
   */
  @NonNull
  Status getStatus();

  /**
   * Returns type of measured value.
   *
   * @return type of measured value.
   */
  @NonNull
  Type getType();

  /**
   * Checks if measured value is valid.
   *
   * @return <code>true</code> if measured value is valid, <code>false</code> otherwise
   */
  boolean isValid();

  /**
   * Returns measured value.
   *
   * @return measured value.
   */
  @NonNull
  T get();

  /**
   * Measurement status enum.<br/>
   * <ul>
   * <li>VALID - measurement is correct</li>
   * <li>PROBE_ERROR - sensor is not responding or connection is broken (Deprecated)</li>
   * <li>ERROR - measurement is done but returned value is invalid or error occurred (e.g. communication with sensor is broken)</li>
   * <li>NO_SENSOR - sensor is not connected</li>
   * <li>INCOMPLETE - measurement was done but it's not accurate (server didn't take part in last transmission and
   * array contains old value) - only for {@link Type#ELECTRICITY_USAGE} and {@link Type#PULSE_COUNT}
   * </ul>
   */
  enum Status {
    /**
     * measurement is correct.
     */
    VALID,
    /**
     * sensor is not responding or connection is broken.
     */
    @Deprecated PROBE_ERROR,
    /**
     * measurement is done but returned value is invalid or error occurred (e.g. communication with sensor is broken)
     */
    ERROR,
    /**
     * sensor is not connected.
     */
    NO_SENSOR,
    /**
     * measurement was done but it's not accurate (server didn't take part in last transmission and array contains old
     * value) - only for {@link Type#ELECTRICITY_USAGE} and {@link Type#PULSE_COUNT}
     */
    INCOMPLETE
  }

  /**
   * Measurement type enum.<br/>
   * <ul>
   * <li>TEMPERATURE - sample's temperature</li>
   * <li>HUMIDITY - humidity</li>
   * <li>PRESSURE - pressure</li>
   * <li>DIFFERENTIAL_PRESSURE - differential pressure</li>
   * <li>INTERNAL_AIR_QUALITY - internal air quality</li>
   * <li>ALARM - alarm value</li>
   * <li>ALARM_BUNDLE - alarm values in one sample</li>
   * <li>LEAKAGE - leakage detection value</li>
   * <li>LEAKAGE_BUNDLE - leakage detection values in one sample</li>
   * <li>PULSE_COUNT - pulse count</li>
   * <li>ELECTRICITY_USAGE - electricity usage</li>
   * <li>WATER_USAGE - water usage</li>
   * <li>SOIL_WATER_TENSION - soil water tension</li>
   * </ul>
   */
  enum Type {
    /**
     * sample's temperature
     */
    TEMPERATURE,
    /**
     * humidity
     */
    HUMIDITY,
    /**
     * pressure
     */
    PRESSURE,
    /**
     * differential pressure
     */
    DIFFERENTIAL_PRESSURE,
    /**
     * internal air quality
     */
    INTERNAL_AIR_QUALITY,
    /**
     * alarm value
     */
    ALARM,
    /**
     * alarm values in one sample
     */
    ALARM_BUNDLE,
    /**
     * leakage detection value
     */
    LEAKAGE,
    /**
     * leakage detection values in one sample
     */
    LEAKAGE_BUNDLE,
    /**
     * pulse count
     */
    PULSE_COUNT,
    /**
     * electricity usage
     */
    ELECTRICITY_USAGE,
    /**
     * water usage
     */
    WATER_USAGE,
    /**
     * soil water tension
     */
    SOIL_WATER_TENSION
  }

  /**
   * Measurement accuracy enum.<br/>
   * <ul>
   * <li>NOT_SUPPORTED - meaning sensor does not support this feature</li>
   * <li>NOT_CALIBRATED - meaning sensor is in the calibration period</li>
   * <li>LOW_ACCURACY - meaning that measurement might be inaccurate, warming up, or have low signal</li>
   * <li>HIGH_ACCURACY - meaning that measurement high accuracy was achieved</li>
   * </ul>
   */
  enum Accuracy {
    /**
     * accuracy is not supported by a sensor
     */
    NOT_SUPPORTED,
    /**
     * sensor is in calibration period
     */
    NOT_CALIBRATED,
    /**
     * low accuracy
     */
    LOW_ACCURACY,
    /**
     * measurement high accuracy
     */
    HIGH_ACCURACY
  }
}
