/*
 * Produces GetLatestMeasurementsOnSlotUseCase objects on demand for Dagger. The factory keeps a
 * provider for each of the database dispatcher provider, the main dispatcher provider and the
 * measurement repository. get() resolves them together and delegates to newInstance. Because
 * resolution happens per call, any change in what a provider returns shows up in the next use case
 * built.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetLatestMeasurementsOnSlotUseCase_Factory implements Factory<GetLatestMeasurementsOnSlotUseCase> {
  /**
   * Not dereferenced until get(). Holding the Provider defers creating the dispatcher provider
   * until a use case is requested.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public GetLatestMeasurementsOnSlotUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public GetLatestMeasurementsOnSlotUseCase get() {
    // The three provider lookups happen in argument order on each call, and the result is a new
    // use case every time.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static GetLatestMeasurementsOnSlotUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Static entry point that wraps the given providers in a new factory without resolving them.
    return new GetLatestMeasurementsOnSlotUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static GetLatestMeasurementsOnSlotUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Takes concrete dependencies. The order here (database, main, repository) must stay in line
    // with the use case constructor.
    return new GetLatestMeasurementsOnSlotUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
