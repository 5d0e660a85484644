/*
 * Yields a MailRepository from RepositoryModuleDbFlow. The module method takes no arguments, and
 * the static provideMailRepository turns a null return into a NullPointerException.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.MailRepository;

public final class RepositoryModuleDbFlow_ProvideMailRepositoryFactory implements Factory<MailRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideMailRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public MailRepository get() {
    // The module is asked afresh each time, so identity across calls depends on the module method.
    return provideMailRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideMailRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideMailRepositoryFactory(module);
  }

  public static MailRepository provideMailRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideMailRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
