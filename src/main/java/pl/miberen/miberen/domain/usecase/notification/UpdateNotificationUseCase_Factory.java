/*
 * Produces UpdateNotificationUseCase instances for Dagger. Providers for the database dispatcher,
 * the main dispatcher and the NotificationRepository are held in final fields set once by the
 * constructor or create(). Each get() resolves them left to right and hands them to newInstance(),
 * which builds and returns a new use case.
 */
package pl.miberen.miberen.domain.usecase.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.NotificationRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class UpdateNotificationUseCase_Factory implements Factory<UpdateNotificationUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<NotificationRepository> repositoryProvider;

  public UpdateNotificationUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateNotificationUseCase get() {
    // A failure in any provider propagates out of this call before the use case is constructed.
    // Repeated calls never reuse an earlier use case object.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * This is equivalent to calling the constructor. It returns a separate factory on each call, and
   * the factory keeps no cache of built use cases.
   */
  public static UpdateNotificationUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    return new UpdateNotificationUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  public static UpdateNotificationUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, NotificationRepository repository) {
    return new UpdateNotificationUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
