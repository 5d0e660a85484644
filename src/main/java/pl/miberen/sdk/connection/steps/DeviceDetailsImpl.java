/*
 * Read-only snapshot of a sensor's state, built once by create from raw device info and exposed
 * through the DeviceDetails getters. Capacity is fixed in the constructor from the software
 * version and the sample size. Time left, memory usage and the full flag are worked out on each
 * call from capacity, sample count and period.
 */
package pl.miberen.sdk.connection.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.api.connection.DeviceDetails;
import pl.miberen.sdk.api.connection.PowerLost;
import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class DeviceDetailsImpl implements DeviceDetails {
  private final int capacity;
  private final int samplesCount;
  private final int period;
  private final boolean invalidSample;
  private final String address;
  private final PowerLost powerLost;
  private final long resetTimestamp;
  private final Map<Integer, Measurement.Type> measurementTypes;
  private final String commitId;
  private final SoftwareVersion softwareVersion;

  private DeviceDetailsImpl(
      final String address,
      final int period,
      final int samplesCount,
      final long resetTimestamp,
      final int sampleSize,
      final PowerLost powerLost,
      final boolean invalidSample,
      final Map<Integer, Measurement.Type> measurementTypes,
      final SoftwareVersion softwareVersion,
      final String commitId
  ) {
    this.address = address;
    this.period = period;
    this.samplesCount = samplesCount;
    this.resetTimestamp = resetTimestamp;
    // memory size depends on the software version
    final int memorySize = softwareVersion.isAtLeast(new SoftwareVersion(4)) ? 120000 : 57120;
    // This is integer division. For example, a sampleSize of 8 gives 15000 samples on newer
    // versions and 7140 on older ones, and a sampleSize of 0 throws ArithmeticException.
    capacity = memorySize / sampleSize;
    this.powerLost = powerLost;
    this.invalidSample = invalidSample;
    this.measurementTypes = measurementTypes;
    this.commitId = commitId;
    this.softwareVersion = softwareVersion;
  }

  public static DeviceDetails create(
      final String address,
      final DeviceInfoValues deviceInfoValues,
      final PowerLost powerLost,
      final boolean invalidSample,
      final Map<Integer, Measurement.Type> measurementTypes,
      final SoftwareVersion softwareVersion,
      final String commitId
  ) {
    // The argument order matters: period comes from getSize, samplesCount from getMode,
    // resetTimestamp from getLastTimestamp and sampleSize from getCount.
    return new DeviceDetailsImpl(
        address,
        deviceInfoValues.getSize(),
        deviceInfoValues.getMode(),
        deviceInfoValues.getLastTimestamp(),
        deviceInfoValues.getCount(),
        powerLost,
        invalidSample,
        measurementTypes,
        softwareVersion,
        commitId);
  }

  @NonNull
  @Override
  public String getAddress() {
    return address;
  }

  @Override
  public int getCapacity() {
    return capacity;
  }

  @Nullable
  @Override
  public String getCommitId() {
    return commitId;
  }

  @Override
  public long getMeasurementTimeLeft() {
    // Multiplies the remaining free samples by the period, divides by 60 with integer division and
    // floors the result at 0. For example, capacity 1000, 400 samples and period 30 give 600 * 30
    // / 60 = 300.
    return Math.max(((getCapacity() - getSamplesCount()) * getPeriod()) / 60, 0);
  }

  @NonNull
  @Override
  public Map<Integer, Measurement.Type> getMeasurementTypes() {
    return measurementTypes;
  }

  @Override
  public double getMemoryUsage() {
    // Percentage of capacity in use, capped at 100 when more samples than capacity are reported;
    // 250 samples of 1000 gives 25.0.
    return Math.min(((double) getSamplesCount() / (double) getCapacity()) * 100.0, 100.0);
  }

  @Override
  public int getPeriod() {
    return period;
  }

  @NonNull
  @Override
  public PowerLost getPowerLost() {
    return powerLost;
  }

  @Override
  public long getResetTimestamp() {
    return resetTimestamp;
  }

  @Override
  public int getSamplesCount() {
    return samplesCount;
  }

  @NonNull
  @Override
  public SoftwareVersion getSoftwareVersion() {
    return softwareVersion;
  }

  @Override
  public boolean hasInvalidSample() {
    return invalidSample;
  }

  @Override
  public boolean isMemoryFull() {
    // Uses Double.compare, so a NaN usage also counts as full; NaN arises when capacity and sample
    // count are both 0.
    return Double.compare(getMemoryUsage(), 100.0) >= 0;
  }

  @Override
  public boolean isReset() {
    // True only when the stored timestamp is strictly greater than SdkConstants.expirationMillis.
    return resetTimestamp > SdkConstants.expirationMillis;
  }
}
