/*
 * Creates PowerSupplyManager by constructor injection alone, passing it the
 * PowerNotificationManager taken from the single stored provider.
 */
package pl.miberen.miberen.service.background.power;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerSupplyManager_Factory implements Factory<PowerSupplyManager> {
  /**
   * Queried once for each get() call.
   */
  private final Provider<PowerNotificationManager> powerNotificationManagerProvider;

  public PowerSupplyManager_Factory(
      Provider<PowerNotificationManager> powerNotificationManagerProvider) {
    this.powerNotificationManagerProvider = powerNotificationManagerProvider;
  }

  public static PowerSupplyManager_Factory create(
      Provider<PowerNotificationManager> powerNotificationManagerProvider) {
    return new PowerSupplyManager_Factory(powerNotificationManagerProvider);
  }

  public static PowerSupplyManager newInstance(
      PowerNotificationManager powerNotificationManager) {
    return new PowerSupplyManager(powerNotificationManager);
  }

  /**
   * Each call constructs a new PowerSupplyManager. No field injection follows, so the object is
   * complete once its constructor returns.
   */
  @Override
  public PowerSupplyManager get() {
    return newInstance(powerNotificationManagerProvider.get());
  }
}
