/*
 * Constructs GetThresholdsForMeasurementsUseCase objects for Dagger from three providers: a
 * database dispatcher, a main dispatcher and a threshold repository. The constructor and create
 * only store the providers, so creating the factory resolves nothing. get obtains one value from
 * each provider and forwards them to newInstance. newInstance calls the use case constructor with
 * the database dispatcher first, then the main dispatcher, then the repository. Callers that
 * already hold resolved dependencies can call newInstance directly.
 */
package pl.miberen.miberen.domain.usecase.threshold;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetThresholdsForMeasurementsUseCase_Factory implements Factory<GetThresholdsForMeasurementsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  public GetThresholdsForMeasurementsUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
  }

  @Override
  public GetThresholdsForMeasurementsUseCase get() {
    // A separate use case is created on every call. The providers are consulted each time, so
    // whether the same dispatchers and repository are reused is governed by their bindings.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), thresholdRepositoryProvider.get());
  }

  public static GetThresholdsForMeasurementsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    return new GetThresholdsForMeasurementsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, thresholdRepositoryProvider);
  }

  public static GetThresholdsForMeasurementsUseCase newInstance(
      DbDispatcherProvider dbDispatcherProvider, MainDispatcherProvider mainDispatcherProvider,
      ThresholdRepository thresholdRepository) {
    return new GetThresholdsForMeasurementsUseCase(dbDispatcherProvider, mainDispatcherProvider, thresholdRepository);
  }
}
