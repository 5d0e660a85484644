/*
 * Builds InsertAlertUseCase objects for Dagger's Factory interface from providers of a main
 * dispatcher provider, a pool dispatcher provider and an alert repository. The providers are only
 * stored when the factory is built. get resolves them and passes the values to newInstance, which
 * calls the constructor.
 */
package pl.miberen.miberen.domain.usecase.alert;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.AlertRepository;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class InsertAlertUseCase_Factory implements Factory<InsertAlertUseCase> {
  /**
   * Kept as a provider, not a value, so each get call resolves it afresh.
   */
  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  public InsertAlertUseCase_Factory(Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  @Override
  public InsertAlertUseCase get() {
    // Java evaluates the arguments left to right, so the providers are asked in the order main,
    // pool, repository. Each call builds a new use case.
    return newInstance(mainDispatcherProvider.get(), poolDispatcherProvider.get(), alertRepositoryProvider.get());
  }

  public static InsertAlertUseCase_Factory create(Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    return new InsertAlertUseCase_Factory(mainDispatcherProvider, poolDispatcherProvider, alertRepositoryProvider);
  }

  public static InsertAlertUseCase newInstance(MainDispatcherProvider mainDispatcherProvider,
      PoolDispatcherProvider poolDispatcherProvider, AlertRepository alertRepository) {
    // The arguments go to the constructor unchanged and in the same order.
    return new InsertAlertUseCase(mainDispatcherProvider, poolDispatcherProvider, alertRepository);
  }
}
