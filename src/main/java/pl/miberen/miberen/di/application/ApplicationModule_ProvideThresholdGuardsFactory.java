/*
 * Dagger factory for ThresholdGuard.GuardMap, as built by
 * ApplicationModule.provideThresholdGuards. Each get() delegates to the static helper, which calls
 * the module afresh and rejects a null map before it reaches any dependent.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.service.background.guard.ThresholdGuard;

public final class ApplicationModule_ProvideThresholdGuardsFactory implements Factory<ThresholdGuard.GuardMap> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideThresholdGuardsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ThresholdGuard.GuardMap get() {
    return provideThresholdGuards(module);
  }

  public static ApplicationModule_ProvideThresholdGuardsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideThresholdGuardsFactory(module);
  }

  /**
   * Usable without a factory instance. A null GuardMap throws a NullPointerException with the
   * message below.
   */
  public static ThresholdGuard.GuardMap provideThresholdGuards(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideThresholdGuards(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
