/*
 * Builds ProcessSensorCallbackUseCase from seven dependencies: a database dispatcher, a main
 * dispatcher, the sensor, measurement and threshold repositories, a repository transaction and the
 * binary sensor measurements cache. The constructor only stores one Provider per dependency. Each
 * get() call resolves all seven and passes them to newInstance, which calls the use case
 * constructor with the arguments in the same order. The static create method and the public
 * constructor build the same factory. newInstance skips providers entirely for callers that
 * already hold the dependencies.
 */
package pl.miberen.miberen.domain.usecase.callback;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.cache.BinarySensorMeasurementsCache;
import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.repository.RepositoryTransaction;
import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

/**
 * The annotation covers the whole class, so unchecked warnings from any member are silenced, not
 * just one.
 */
@SuppressWarnings("unchecked")
public final class ProcessSensorCallbackUseCase_Factory implements Factory<ProcessSensorCallbackUseCase> {
  /**
   * Each field holds a Provider rather than the dependency itself, so lookup waits until get()
   * runs. A provider that hands out fresh objects therefore gives each use case its own copy.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  private final Provider<RepositoryTransaction> repositoryTransactionProvider;

  private final Provider<BinarySensorMeasurementsCache> binarySensorMeasurementsCacheProvider;

  public ProcessSensorCallbackUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider,
      Provider<BinarySensorMeasurementsCache> binarySensorMeasurementsCacheProvider) {
    // The providers are stored as given, with no null check. A null provider passed here only
    // fails, with a NullPointerException, when get() dereferences it.
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
    this.repositoryTransactionProvider = repositoryTransactionProvider;
    this.binarySensorMeasurementsCacheProvider = binarySensorMeasurementsCacheProvider;
  }

  @Override
  public ProcessSensorCallbackUseCase get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // from the database dispatcher to the cache. Nothing is cached, so two get() calls build two
    // distinct use case instances.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get(), measurementRepositoryProvider.get(), thresholdRepositoryProvider.get(), repositoryTransactionProvider.get(), binarySensorMeasurementsCacheProvider.get());
  }

  /**
   * Static twin of the constructor with the identical parameter list, so code that wires factories
   * can obtain one through a method call.
   */
  public static ProcessSensorCallbackUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider,
      Provider<BinarySensorMeasurementsCache> binarySensorMeasurementsCacheProvider) {
    return new ProcessSensorCallbackUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider, measurementRepositoryProvider, thresholdRepositoryProvider, repositoryTransactionProvider, binarySensorMeasurementsCacheProvider);
  }

  /**
   * The parameter order must match both the order in get() and the use case constructor. Every
   * parameter has a distinct type, so a reordering fails to compile rather than swapping values
   * silently.
   */
  public static ProcessSensorCallbackUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, SensorRepository sensorRepository,
      MeasurementRepository measurementRepository, ThresholdRepository thresholdRepository,
      RepositoryTransaction repositoryTransaction,
      BinarySensorMeasurementsCache binarySensorMeasurementsCache) {
    return new ProcessSensorCallbackUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository, measurementRepository, thresholdRepository, repositoryTransaction, binarySensorMeasurementsCache);
  }
}
