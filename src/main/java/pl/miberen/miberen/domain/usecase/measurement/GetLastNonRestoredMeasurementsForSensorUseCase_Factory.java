/*
 * Supplies GetLastNonRestoredMeasurementsForSensorUseCase instances through Dagger's Factory
 * contract. Three providers are captured at construction, and nothing is resolved until get(). At
 * that point each provider yields one dependency, and newInstance forwards the dispatchers and the
 * repository to the use case constructor. The static create() produces the same object as the
 * public constructor.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetLastNonRestoredMeasurementsForSensorUseCase_Factory implements Factory<GetLastNonRestoredMeasurementsForSensorUseCase> {
  /**
   * Stored as a Provider, not as a value, so the database dispatcher provider is looked up fresh
   * on each get().
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public GetLastNonRestoredMeasurementsForSensorUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public GetLastNonRestoredMeasurementsForSensorUseCase get() {
    // Resolves all three providers in parameter order and returns a freshly constructed use case.
    // Two calls therefore give two distinct use case objects.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static GetLastNonRestoredMeasurementsForSensorUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Equivalent to calling the constructor. It only stores the three providers.
    return new GetLastNonRestoredMeasurementsForSensorUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static GetLastNonRestoredMeasurementsForSensorUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Constructs the use case straight from already-resolved dependencies. get() goes through this
    // method, so it is the single point where the constructor is invoked.
    return new GetLastNonRestoredMeasurementsForSensorUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
