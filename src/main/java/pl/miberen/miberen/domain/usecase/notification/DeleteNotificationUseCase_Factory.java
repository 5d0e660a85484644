/*
 * Produces DeleteNotificationUseCase instances for Dagger. The factory keeps providers for the
 * database dispatcher, the main dispatcher and the NotificationRepository. A call to get()
 * resolves all three and forwards them to newInstance(), which constructs the use case. create()
 * is a static alternative to the constructor with the same arguments.
 */
package pl.miberen.miberen.domain.usecase.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.NotificationRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class DeleteNotificationUseCase_Factory implements Factory<DeleteNotificationUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<NotificationRepository> repositoryProvider;

  public DeleteNotificationUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    // The providers are stored without being called or checked, so a null provider only shows up
    // as a NullPointerException when get() later calls it.
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteNotificationUseCase get() {
    // Evaluation runs db, main, then repository. If one provider throws, the later ones are not
    // asked and no use case is built.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  public static DeleteNotificationUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    return new DeleteNotificationUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  public static DeleteNotificationUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, NotificationRepository repository) {
    return new DeleteNotificationUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
