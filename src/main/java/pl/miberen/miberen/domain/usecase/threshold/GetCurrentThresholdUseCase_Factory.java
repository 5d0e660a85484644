/*
 * Produces GetCurrentThresholdUseCase instances for Dagger. The factory keeps providers for the
 * database dispatcher, the main dispatcher and the threshold repository, and resolves them only
 * when get is called. create wraps the three providers in a factory. get reads each provider once
 * and forwards the values to newInstance, which calls the use case constructor with them in that
 * order. newInstance serves callers that already hold the three resolved dependencies and need no
 * providers.
 */
package pl.miberen.miberen.domain.usecase.threshold;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetCurrentThresholdUseCase_Factory implements Factory<GetCurrentThresholdUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  public GetCurrentThresholdUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
  }

  @Override
  public GetCurrentThresholdUseCase get() {
    // A new use case object is built on every call. The dispatchers and repository come from the
    // providers each time, so whether they are reused depends on their bindings.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), thresholdRepositoryProvider.get());
  }

  public static GetCurrentThresholdUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    return new GetCurrentThresholdUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, thresholdRepositoryProvider);
  }

  public static GetCurrentThresholdUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, ThresholdRepository thresholdRepository) {
    return new GetCurrentThresholdUseCase(dbDispatcherProvider, mainDispatcherProvider, thresholdRepository);
  }
}
