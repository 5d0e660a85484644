/*
 * Builds DeleteAlertUseCase objects for Dagger's Factory interface from three providers: a main
 * dispatcher provider, a pool dispatcher provider and an alert repository. Construction only
 * stores the providers. Each get call resolves all three and passes them to newInstance, which
 * calls the use case constructor.
 */
package pl.miberen.miberen.domain.usecase.alert;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.AlertRepository;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class DeleteAlertUseCase_Factory implements Factory<DeleteAlertUseCase> {
  /**
   * The providers are kept unresolved, so values are fetched at each get call rather than once at
   * construction.
   */
  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  public DeleteAlertUseCase_Factory(Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  @Override
  public DeleteAlertUseCase get() {
    // Java evaluates the arguments left to right, so the providers are asked in the order main,
    // pool, repository. Every call builds a new use case.
    return newInstance(mainDispatcherProvider.get(), poolDispatcherProvider.get(), alertRepositoryProvider.get());
  }

  public static DeleteAlertUseCase_Factory create(Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    return new DeleteAlertUseCase_Factory(mainDispatcherProvider, poolDispatcherProvider, alertRepositoryProvider);
  }

  public static DeleteAlertUseCase newInstance(MainDispatcherProvider mainDispatcherProvider,
      PoolDispatcherProvider poolDispatcherProvider, AlertRepository alertRepository) {
    // The arguments go to the constructor in the same positions, so callers that already hold the
    // three values need no providers.
    return new DeleteAlertUseCase(mainDispatcherProvider, poolDispatcherProvider, alertRepository);
  }
}
