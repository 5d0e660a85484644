/*
 * Produces an EventRepository from RepositoryModuleDbFlow. get() goes through the static
 * provideEventRepository, which calls the module with no arguments and throws if the result is
 * null.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.EventRepository;

public final class RepositoryModuleDbFlow_ProvideEventRepositoryFactory implements Factory<EventRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideEventRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public EventRepository get() {
    // The factory keeps no result, so each call returns whatever the module method produces at
    // that moment.
    return provideEventRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideEventRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideEventRepositoryFactory(module);
  }

  public static EventRepository provideEventRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideEventRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
