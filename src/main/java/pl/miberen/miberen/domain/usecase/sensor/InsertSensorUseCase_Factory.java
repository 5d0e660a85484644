/*
 * Builds InsertSensorUseCase objects for Dagger from six Providers: a database dispatcher, a main
 * dispatcher, the threshold, sensor and measurement repositories and a RepositoryTransaction. The
 * constructor and create keep them in final fields. Each get() resolves all six, left to right,
 * and passes them to newInstance, which calls the use case constructor in the same order. Every
 * call produces a new use case. Whether its repositories or transaction object are shared is up to
 * the Providers.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.repository.RepositoryTransaction;
import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

/**
 * Here the threshold repository comes before the sensor repository. That order differs from the
 * delete and display factories and must be kept in every signature.
 */
public final class InsertSensorUseCase_Factory implements Factory<InsertSensorUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  /**
   * Provided like the repositories, and resolved afresh through its Provider on each get().
   */
  private final Provider<RepositoryTransaction> transactionProvider;

  public InsertSensorUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<RepositoryTransaction> transactionProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.transactionProvider = transactionProvider;
  }

  public static InsertSensorUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<RepositoryTransaction> transactionProvider) {
    return new InsertSensorUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, thresholdRepositoryProvider, sensorRepositoryProvider, measurementRepositoryProvider, transactionProvider);
  }

  /**
   * Direct build from ready objects. All six parameter types differ, so a reordering would be a
   * compile error rather than a wrong binding.
   */
  public static InsertSensorUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, ThresholdRepository thresholdRepository,
      SensorRepository sensorRepository, MeasurementRepository measurementRepository,
      RepositoryTransaction transaction) {
    return new InsertSensorUseCase(dbDispatcherProvider, mainDispatcherProvider, thresholdRepository, sensorRepository, measurementRepository, transaction);
  }

  @Override
  public InsertSensorUseCase get() {
    // A Provider that throws stops construction.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), thresholdRepositoryProvider.get(), sensorRepositoryProvider.get(), measurementRepositoryProvider.get(), transactionProvider.get());
  }
}
