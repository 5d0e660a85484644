/*
 * Gives Dagger a way to make GetMeasurementsForSensorBeforeDateUseCase objects. Three providers
 * are stored when the factory is made. On get(), each provider is resolved once and the values
 * flow through newInstance into the use case constructor, in the order database dispatcher
 * provider, main dispatcher provider, measurement repository. create() is a static shorthand for
 * the constructor.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetMeasurementsForSensorBeforeDateUseCase_Factory implements Factory<GetMeasurementsForSensorBeforeDateUseCase> {
  /**
   * Resolution is deferred. This provider's get() runs only inside this factory's get().
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public GetMeasurementsForSensorBeforeDateUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public GetMeasurementsForSensorBeforeDateUseCase get() {
    // A fresh use case per call. The order of the three lookups mirrors the newInstance
    // parameters.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static GetMeasurementsForSensorBeforeDateUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Only wraps the providers, so no dependency is created at this point.
    return new GetMeasurementsForSensorBeforeDateUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static GetMeasurementsForSensorBeforeDateUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Where the use case constructor is actually called. Callers with ready-made dependencies can
    // use it without a Provider.
    return new GetMeasurementsForSensorBeforeDateUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
