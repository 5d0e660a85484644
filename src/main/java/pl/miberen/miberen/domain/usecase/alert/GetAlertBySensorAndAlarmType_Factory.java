/*
 * Builds GetAlertBySensorAndAlarmType objects for Dagger's Factory interface. The constructor and
 * create only store providers for a main dispatcher provider, a pool dispatcher provider and an
 * alert repository. get resolves each provider and passes the three values through newInstance to
 * the use case constructor.
 */
package pl.miberen.miberen.domain.usecase.alert;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.AlertRepository;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class GetAlertBySensorAndAlarmType_Factory implements Factory<GetAlertBySensorAndAlarmType> {
  /**
   * The providers are held unresolved, so nothing is fetched while the factory is being built.
   */
  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  public GetAlertBySensorAndAlarmType_Factory(
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  @Override
  public GetAlertBySensorAndAlarmType get() {
    // Each call asks every provider again, in argument order main, pool, repository, and returns a
    // new use case.
    return newInstance(mainDispatcherProvider.get(), poolDispatcherProvider.get(), alertRepositoryProvider.get());
  }

  public static GetAlertBySensorAndAlarmType_Factory create(
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    // Same result as the public constructor; no provider is queried here.
    return new GetAlertBySensorAndAlarmType_Factory(mainDispatcherProvider, poolDispatcherProvider, alertRepositoryProvider);
  }

  public static GetAlertBySensorAndAlarmType newInstance(MainDispatcherProvider mainDispatcherProvider,
      PoolDispatcherProvider poolDispatcherProvider, AlertRepository alertRepository) {
    // Callers that already hold the three dependencies can use this directly without providers.
    return new GetAlertBySensorAndAlarmType(mainDispatcherProvider, poolDispatcherProvider, alertRepository);
  }
}
