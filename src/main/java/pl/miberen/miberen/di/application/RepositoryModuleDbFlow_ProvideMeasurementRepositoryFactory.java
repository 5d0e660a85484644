/*
 * Serves the MeasurementRepository built by RepositoryModuleDbFlow. get() and external callers
 * both use the static provideMeasurementRepository, which calls the module and throws on a null
 * return.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.MeasurementRepository;

public final class RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory implements Factory<MeasurementRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public MeasurementRepository get() {
    // Each call goes back to the module, so this factory never hands back an earlier result by
    // itself.
    return provideMeasurementRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory(module);
  }

  public static MeasurementRepository provideMeasurementRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideMeasurementRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
