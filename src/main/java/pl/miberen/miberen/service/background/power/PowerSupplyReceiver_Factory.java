/*
 * Creates PowerSupplyReceiver with its no-argument constructor and then sets its
 * PowerSupplyManager field through PowerSupplyReceiver_MembersInjector.
 */
package pl.miberen.miberen.service.background.power;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerSupplyReceiver_Factory implements Factory<PowerSupplyReceiver> {
  private final Provider<PowerSupplyManager> powerSupplyManagerProvider;

  public PowerSupplyReceiver_Factory(Provider<PowerSupplyManager> powerSupplyManagerProvider) {
    this.powerSupplyManagerProvider = powerSupplyManagerProvider;
  }

  public static PowerSupplyReceiver_Factory create(
      Provider<PowerSupplyManager> powerSupplyManagerProvider) {
    return new PowerSupplyReceiver_Factory(powerSupplyManagerProvider);
  }

  /**
   * Yields a receiver whose powerSupplyManager field is still unset; get() is the path that fills
   * it.
   */
  public static PowerSupplyReceiver newInstance() {
    return new PowerSupplyReceiver();
  }

  @Override
  public PowerSupplyReceiver get() {
    PowerSupplyReceiver instance = newInstance();
    // The manager is assigned after construction, so the receiver's constructor cannot see it
    // through this path.
    PowerSupplyReceiver_MembersInjector.injectPowerSupplyManager(instance, powerSupplyManagerProvider.get());
    return instance;
  }
}
