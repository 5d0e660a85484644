/*
 * Makes GetPeriodicMeasurementsForSensorUseCase instances available through Dagger's Factory
 * interface. The factory holds three providers and does not touch them until get(). At that point
 * it obtains a database dispatcher provider, a main dispatcher provider and a measurement
 * repository, and hands them to newInstance to run the use case constructor. create() and the
 * constructor differ only in call style.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetPeriodicMeasurementsForSensorUseCase_Factory implements Factory<GetPeriodicMeasurementsForSensorUseCase> {
  /**
   * A Provider is stored, not the dispatcher provider itself, so lookup is lazy and repeats for
   * every get().
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public GetPeriodicMeasurementsForSensorUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public GetPeriodicMeasurementsForSensorUseCase get() {
    // Each invocation builds a distinct use case. The three lookups follow the newInstance
    // parameter order.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static GetPeriodicMeasurementsForSensorUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Wraps the providers in a new factory. Nothing is resolved here.
    return new GetPeriodicMeasurementsForSensorUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static GetPeriodicMeasurementsForSensorUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Invoked by get(), and usable by any caller that already holds the three concrete
    // dependencies.
    return new GetPeriodicMeasurementsForSensorUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
