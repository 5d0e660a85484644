/*
 * Builds GetAlertBySensorAlarmTypeAndSlot objects for Dagger's Factory interface. The instance
 * keeps providers for a main dispatcher provider, a pool dispatcher provider and an alert
 * repository. Nothing is resolved until get runs; it then takes one value from each provider and
 * forwards them to newInstance, which does the construction.
 */
package pl.miberen.miberen.domain.usecase.alert;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.AlertRepository;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class GetAlertBySensorAlarmTypeAndSlot_Factory implements Factory<GetAlertBySensorAlarmTypeAndSlot> {
  /**
   * Stored unresolved, so each get call reads whatever this provider returns at that moment.
   */
  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  public GetAlertBySensorAlarmTypeAndSlot_Factory(
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  @Override
  public GetAlertBySensorAlarmTypeAndSlot get() {
    // The providers are queried left to right (main, pool, repository), and each call yields a
    // separate use case object.
    return newInstance(mainDispatcherProvider.get(), poolDispatcherProvider.get(), alertRepositoryProvider.get());
  }

  public static GetAlertBySensorAlarmTypeAndSlot_Factory create(
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    // Only wraps the providers; calling create does not call any provider.
    return new GetAlertBySensorAlarmTypeAndSlot_Factory(mainDispatcherProvider, poolDispatcherProvider, alertRepositoryProvider);
  }

  public static GetAlertBySensorAlarmTypeAndSlot newInstance(MainDispatcherProvider mainDispatcherProvider,
      PoolDispatcherProvider poolDispatcherProvider, AlertRepository alertRepository) {
    // The parameter order main, pool, repository must match the use case constructor.
    return new GetAlertBySensorAlarmTypeAndSlot(mainDispatcherProvider, poolDispatcherProvider, alertRepository);
  }
}
