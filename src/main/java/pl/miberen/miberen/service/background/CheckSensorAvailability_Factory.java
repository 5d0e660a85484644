/*
 * Builds a CheckSensorAvailability by taking a SensorNotificationManager from its provider and
 * passing it to the constructor. There is no field injection, so each get() returns a new, fully
 * constructed object.
 */
package pl.miberen.miberen.service.background;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckSensorAvailability_Factory implements Factory<CheckSensorAvailability> {
  private final Provider<SensorNotificationManager> sensorNotificationManagerProvider;

  public CheckSensorAvailability_Factory(
      Provider<SensorNotificationManager> sensorNotificationManagerProvider) {
    this.sensorNotificationManagerProvider = sensorNotificationManagerProvider;
  }

  @Override
  public CheckSensorAvailability get() {
    return newInstance(sensorNotificationManagerProvider.get());
  }

  public static CheckSensorAvailability_Factory create(
      Provider<SensorNotificationManager> sensorNotificationManagerProvider) {
    return new CheckSensorAvailability_Factory(sensorNotificationManagerProvider);
  }

  /**
   * Constructor-only path, usable without a provider when a SensorNotificationManager is already
   * at hand.
   */
  public static CheckSensorAvailability newInstance(
      SensorNotificationManager sensorNotificationManager) {
    return new CheckSensorAvailability(sensorNotificationManager);
  }
}
