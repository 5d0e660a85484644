/*
 * Creates SaveMeasurementFrequencyUseCase objects on demand for Dagger. Three providers, for the
 * database dispatcher, the main dispatcher and the MeasurementFrequencyRepository, are captured at
 * construction or through create(). Every get() resolves them in that order and passes the results
 * to newInstance(), which returns a freshly constructed use case.
 */
package pl.miberen.miberen.domain.usecase.measurementfrequency;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class SaveMeasurementFrequencyUseCase_Factory implements Factory<SaveMeasurementFrequencyUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  /**
   * The repository is fetched from this provider inside get(), not when the factory is built, so
   * the factory can exist before the repository binding is ready to produce a value.
   */
  private final Provider<MeasurementFrequencyRepository> repositoryProvider;

  public SaveMeasurementFrequencyUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementFrequencyRepository> repositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveMeasurementFrequencyUseCase get() {
    // Each call builds a new use case with whatever the three providers return at that moment.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * This does the same as the public constructor and caches nothing, so two calls give two
   * separate factories that share the same provider objects.
   */
  public static SaveMeasurementFrequencyUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementFrequencyRepository> repositoryProvider) {
    return new SaveMeasurementFrequencyUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  public static SaveMeasurementFrequencyUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementFrequencyRepository repository) {
    return new SaveMeasurementFrequencyUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
