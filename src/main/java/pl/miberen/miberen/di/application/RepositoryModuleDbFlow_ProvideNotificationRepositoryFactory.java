/*
 * Serves the NotificationRepository built by RepositoryModuleDbFlow. get() delegates to the static
 * provideNotificationRepository, which calls the module without arguments and rejects null with a
 * NullPointerException.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.NotificationRepository;

public final class RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public NotificationRepository get() {
    // Because nothing is cached, repeated calls may yield distinct repositories if the module
    // builds a new one each time.
    return provideNotificationRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory(module);
  }

  public static NotificationRepository provideNotificationRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideNotificationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
