/*
 * Builds InsertMeasurementUseCase objects for Dagger. Three providers are captured at construction
 * or via create(). get() resolves them into a database dispatcher provider, a main dispatcher
 * provider and a measurement repository, then calls newInstance, which passes them to the use case
 * constructor in that order. No dependency is created before the first get().
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class InsertMeasurementUseCase_Factory implements Factory<InsertMeasurementUseCase> {
  /**
   * Stays unresolved until get(), which calls it anew each time.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public InsertMeasurementUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public InsertMeasurementUseCase get() {
    // Produces a new InsertMeasurementUseCase per call. The provider lookups run in the same order
    // as the newInstance parameters.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static InsertMeasurementUseCase_Factory create(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Static equivalent of the constructor. It stores the providers only.
    return new InsertMeasurementUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static InsertMeasurementUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // The single spot that calls the use case constructor. It can also be called directly with
    // resolved dependencies.
    return new InsertMeasurementUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
