/*
 * Builds GetAllNotificationsUseCase objects for Dagger from providers of the database dispatcher,
 * the main dispatcher and the NotificationRepository. The providers are only stored when the
 * factory is created. Each get() resolves them and delegates to the static newInstance(), which
 * performs the actual construction, so every call returns a new use case.
 */
package pl.miberen.miberen.domain.usecase.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.NotificationRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetAllNotificationsUseCase_Factory implements Factory<GetAllNotificationsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  /**
   * This provider is consulted once per get(), which means every use case built receives whatever
   * repository the binding supplies on that call.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public GetAllNotificationsUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAllNotificationsUseCase get() {
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  public static GetAllNotificationsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    return new GetAllNotificationsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  /**
   * Lets code construct the use case directly from already resolved dependencies, with no
   * providers involved. The argument order here must match the one get() passes: db dispatcher,
   * main dispatcher, repository.
   */
  public static GetAllNotificationsUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, NotificationRepository repository) {
    return new GetAllNotificationsUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
