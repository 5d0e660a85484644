/*
 * Creates a MeasurementFrequencyRepository on request by calling RepositoryModuleDbFlow with no
 * other dependencies. The static create builds the factory from a module. The static
 * provideMeasurementFrequencyRepository performs the same null-checked call directly.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository;

public final class RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory implements Factory<MeasurementFrequencyRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory(
      RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public MeasurementFrequencyRepository get() {
    // The repository is not stored here, so each get() repeats the module call.
    return provideMeasurementFrequencyRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory(module);
  }

  public static MeasurementFrequencyRepository provideMeasurementFrequencyRepository(
      RepositoryModuleDbFlow instance) {
    // A null from the module results in a NullPointerException with the message given.
    return Preconditions.checkNotNull(instance.provideMeasurementFrequencyRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
