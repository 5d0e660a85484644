/*
 * Builds UpdateAlertUseCase objects for Dagger's Factory interface. Providers for a main
 * dispatcher provider, a pool dispatcher provider and an alert repository are stored at
 * construction. Each get call resolves all three and hands them to newInstance, which calls the
 * use case constructor.
 */
package pl.miberen.miberen.domain.usecase.alert;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.AlertRepository;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class UpdateAlertUseCase_Factory implements Factory<UpdateAlertUseCase> {
  /**
   * Held unresolved, so whether get receives the same object each time depends on what the
   * provider returns.
   */
  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  public UpdateAlertUseCase_Factory(Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  @Override
  public UpdateAlertUseCase get() {
    // The providers are queried left to right (main, pool, repository), and every call produces a
    // new use case.
    return newInstance(mainDispatcherProvider.get(), poolDispatcherProvider.get(), alertRepositoryProvider.get());
  }

  public static UpdateAlertUseCase_Factory create(Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    return new UpdateAlertUseCase_Factory(mainDispatcherProvider, poolDispatcherProvider, alertRepositoryProvider);
  }

  public static UpdateAlertUseCase newInstance(MainDispatcherProvider mainDispatcherProvider,
      PoolDispatcherProvider poolDispatcherProvider, AlertRepository alertRepository) {
    // The parameter order must match the use case constructor, because the values are passed
    // through positionally.
    return new UpdateAlertUseCase(mainDispatcherProvider, poolDispatcherProvider, alertRepository);
  }
}
