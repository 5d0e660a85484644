/*
 * Writes the PowerSupplyManager dependency into an already built PowerSupplyReceiver. It does this
 * via injectMembers with a stored provider, or via the static setter that the factory uses.
 */
package pl.miberen.miberen.service.background.power;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PowerSupplyReceiver_MembersInjector implements MembersInjector<PowerSupplyReceiver> {
  private final Provider<PowerSupplyManager> powerSupplyManagerProvider;

  public PowerSupplyReceiver_MembersInjector(
      Provider<PowerSupplyManager> powerSupplyManagerProvider) {
    this.powerSupplyManagerProvider = powerSupplyManagerProvider;
  }

  public static MembersInjector<PowerSupplyReceiver> create(
      Provider<PowerSupplyManager> powerSupplyManagerProvider) {
    return new PowerSupplyReceiver_MembersInjector(powerSupplyManagerProvider);
  }

  /**
   * Direct field assignment, so the receiver's powerSupplyManager field must be accessible from
   * this package.
   */
  public static void injectPowerSupplyManager(PowerSupplyReceiver instance,
      PowerSupplyManager powerSupplyManager) {
    instance.powerSupplyManager = powerSupplyManager;
  }

  @Override
  public void injectMembers(PowerSupplyReceiver instance) {
    // Queries the provider again on every call.
    injectPowerSupplyManager(instance, powerSupplyManagerProvider.get());
  }
}
