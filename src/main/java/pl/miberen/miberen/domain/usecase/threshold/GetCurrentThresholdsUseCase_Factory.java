/*
 * Creates GetCurrentThresholdsUseCase objects for Dagger from three providers: a database
 * dispatcher, a main dispatcher and a threshold repository. Building the factory through create or
 * the constructor only stores the providers. get resolves each provider and passes the results to
 * newInstance, which constructs the use case with the arguments in the order database dispatcher,
 * main dispatcher, repository. newInstance lets code that already has those three values build the
 * use case without the providers.
 */
package pl.miberen.miberen.domain.usecase.threshold;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetCurrentThresholdsUseCase_Factory implements Factory<GetCurrentThresholdsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  public GetCurrentThresholdsUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
  }

  @Override
  public GetCurrentThresholdsUseCase get() {
    // Every get yields a fresh GetCurrentThresholdsUseCase. The providers are asked again each
    // time, so any sharing of the dispatchers or the repository comes from how they are bound.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), thresholdRepositoryProvider.get());
  }

  public static GetCurrentThresholdsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    return new GetCurrentThresholdsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, thresholdRepositoryProvider);
  }

  public static GetCurrentThresholdsUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, ThresholdRepository thresholdRepository) {
    return new GetCurrentThresholdsUseCase(dbDispatcherProvider, mainDispatcherProvider, thresholdRepository);
  }
}
