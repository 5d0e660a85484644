/*
 * Provides a ThresholdRepository from RepositoryModuleDbFlow. The static
 * provideThresholdRepository lets any caller run the same module call and null check that get()
 * uses.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.ThresholdRepository;

public final class RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory implements Factory<ThresholdRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public ThresholdRepository get() {
    // The module is called again on every get(), since this factory holds only the module
    // reference.
    return provideThresholdRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory(module);
  }

  public static ThresholdRepository provideThresholdRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideThresholdRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
