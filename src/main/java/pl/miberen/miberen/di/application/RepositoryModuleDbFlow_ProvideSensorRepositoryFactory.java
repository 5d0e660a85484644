/*
 * Provides the SensorRepository that RepositoryModuleDbFlow builds. get() calls the static
 * provideSensorRepository, which invokes the module with no inputs and throws if it gets null
 * back.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.SensorRepository;

public final class RepositoryModuleDbFlow_ProvideSensorRepositoryFactory implements Factory<SensorRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideSensorRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public SensorRepository get() {
    // No result is kept between calls; each one reaches the module again.
    return provideSensorRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideSensorRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideSensorRepositoryFactory(module);
  }

  public static SensorRepository provideSensorRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideSensorRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
