/*
 * Builds SynchronizeMeasurementsUseCase objects for Dagger from five Providers: a database
 * dispatcher, a main dispatcher, the measurement and sensor repositories and a
 * RepositoryTransaction. The constructor and create do nothing beyond storing them. Each get()
 * resolves the five in declaration order and forwards them through newInstance to the use case
 * constructor, so one call gives one new use case. The class holds no further state and caches
 * nothing.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.repository.RepositoryTransaction;
import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

/**
 * Takes the measurement repository ahead of the sensor repository. This order runs through the
 * fields, the constructor, create and newInstance alike.
 */
public final class SynchronizeMeasurementsUseCase_Factory implements Factory<SynchronizeMeasurementsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  private final Provider<RepositoryTransaction> transactionProvider;

  /**
   * Stores the Providers without checking them. A null Provider only fails, with a
   * NullPointerException, inside get().
   */
  public SynchronizeMeasurementsUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<RepositoryTransaction> transactionProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
    this.transactionProvider = transactionProvider;
  }

  public static SynchronizeMeasurementsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<RepositoryTransaction> transactionProvider) {
    return new SynchronizeMeasurementsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider, sensorRepositoryProvider, transactionProvider);
  }

  /**
   * Builds the use case from ready objects, without Providers.
   */
  public static SynchronizeMeasurementsUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository,
      SensorRepository sensorRepository, RepositoryTransaction transaction) {
    return new SynchronizeMeasurementsUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository, sensorRepository, transaction);
  }

  @Override
  public SynchronizeMeasurementsUseCase get() {
    // Lookups run left to right and stop at the first Provider that throws.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get(), sensorRepositoryProvider.get(), transactionProvider.get());
  }
}
