/*
 * Creates InsertNotificationUseCase objects for Dagger from three stored providers: the database
 * dispatcher, the main dispatcher and the NotificationRepository. Nothing is resolved when the
 * factory is built. get() obtains one value from each provider and passes them through
 * newInstance() to the use case constructor, yielding a new instance per call.
 */
package pl.miberen.miberen.domain.usecase.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.NotificationRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class InsertNotificationUseCase_Factory implements Factory<InsertNotificationUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<NotificationRepository> repositoryProvider;

  public InsertNotificationUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    // Assignment only; the providers stay untouched until get(), so building the factory cannot
    // fail because of a dependency.
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InsertNotificationUseCase get() {
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  public static InsertNotificationUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    return new InsertNotificationUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  /**
   * Static construction from ready values. get() relies on this method, so both paths produce
   * identically wired use cases for the same inputs.
   */
  public static InsertNotificationUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, NotificationRepository repository) {
    return new InsertNotificationUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
