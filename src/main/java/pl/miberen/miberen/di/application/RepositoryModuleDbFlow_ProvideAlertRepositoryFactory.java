/*
 * Hands out the AlertRepository that RepositoryModuleDbFlow builds. get() delegates to the static
 * provideAlertRepository, which calls the module with no other input and throws if it returns
 * null.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.AlertRepository;

public final class RepositoryModuleDbFlow_ProvideAlertRepositoryFactory implements Factory<AlertRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideAlertRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public AlertRepository get() {
    // No instance is stored, so each get() calls the module again; whether callers share one
    // repository is up to the module method.
    return provideAlertRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideAlertRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideAlertRepositoryFactory(module);
  }

  public static AlertRepository provideAlertRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideAlertRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
