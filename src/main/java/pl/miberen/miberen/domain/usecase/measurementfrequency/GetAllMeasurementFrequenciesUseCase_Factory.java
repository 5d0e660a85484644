/*
 * Builds GetAllMeasurementFrequenciesUseCase objects for Dagger from three providers: a database
 * dispatcher provider, a main dispatcher provider and a MeasurementFrequencyRepository. The
 * constructor and create() only store these providers. Each get() asks every provider for a value
 * and hands the three values to newInstance(), which calls the use case constructor. Nothing is
 * resolved until get() runs.
 */
package pl.miberen.miberen.domain.usecase.measurementfrequency;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetAllMeasurementFrequenciesUseCase_Factory implements Factory<GetAllMeasurementFrequenciesUseCase> {
  /**
   * Kept unresolved and read only inside get(), so the dispatcher is looked up once per built use
   * case rather than once when the factory is made.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementFrequencyRepository> repositoryProvider;

  public GetAllMeasurementFrequenciesUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementFrequencyRepository> repositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAllMeasurementFrequenciesUseCase get() {
    // Java evaluates arguments left to right, so the providers are asked in the order db, main,
    // repository. Because newInstance() uses new, each call yields a distinct use case object even
    // when the providers hand back shared dependencies.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  public static GetAllMeasurementFrequenciesUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementFrequencyRepository> repositoryProvider) {
    return new GetAllMeasurementFrequenciesUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  public static GetAllMeasurementFrequenciesUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementFrequencyRepository repository) {
    return new GetAllMeasurementFrequenciesUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
