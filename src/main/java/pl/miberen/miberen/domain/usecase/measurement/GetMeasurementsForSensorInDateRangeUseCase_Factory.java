/*
 * Supplies GetMeasurementsForSensorInDateRangeUseCase objects for Dagger from three stored
 * providers. The constructor and create() save those providers without resolving them. Each get()
 * then resolves the database dispatcher provider, the main dispatcher provider and the measurement
 * repository, and newInstance passes them to the use case constructor. As a result, every request
 * yields a separate use case instance.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetMeasurementsForSensorInDateRangeUseCase_Factory implements Factory<GetMeasurementsForSensorInDateRangeUseCase> {
  /**
   * Held as a Provider so that obtaining the dispatcher provider is postponed until get() runs.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public GetMeasurementsForSensorInDateRangeUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public GetMeasurementsForSensorInDateRangeUseCase get() {
    // Resolves all three dependencies on each call and returns a new use case. Nothing is cached
    // in this factory.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static GetMeasurementsForSensorInDateRangeUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Static counterpart of the constructor. It stores the given providers unchanged.
    return new GetMeasurementsForSensorInDateRangeUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static GetMeasurementsForSensorInDateRangeUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Direct construction from resolved values. The parameter order must track the use case
    // constructor's order.
    return new GetMeasurementsForSensorInDateRangeUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
