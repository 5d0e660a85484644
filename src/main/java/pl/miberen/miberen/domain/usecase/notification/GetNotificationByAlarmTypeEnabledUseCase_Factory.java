/*
 * Supplies GetNotificationByAlarmTypeEnabledUseCase instances through Dagger's Factory contract.
 * It captures providers for the database dispatcher, the main dispatcher and the
 * NotificationRepository. Each get() resolves the three providers in that order and passes the
 * values to newInstance(), the single place that invokes the use case constructor. create() offers
 * a static route to the same factory.
 */
package pl.miberen.miberen.domain.usecase.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.NotificationRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetNotificationByAlarmTypeEnabledUseCase_Factory implements Factory<GetNotificationByAlarmTypeEnabledUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<NotificationRepository> repositoryProvider;

  public GetNotificationByAlarmTypeEnabledUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetNotificationByAlarmTypeEnabledUseCase get() {
    // Providers are read here rather than in the constructor, so each use case gets dependencies
    // resolved at request time, and each call creates a new use case object.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * This builds a new factory on every call around the given providers without copying or
   * validating them, exactly like the public constructor.
   */
  public static GetNotificationByAlarmTypeEnabledUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<NotificationRepository> repositoryProvider) {
    return new GetNotificationByAlarmTypeEnabledUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  public static GetNotificationByAlarmTypeEnabledUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, NotificationRepository repository) {
    return new GetNotificationByAlarmTypeEnabledUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
