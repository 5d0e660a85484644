/*
 * Builds DeleteSensorUseCase objects for Dagger from seven Providers: a database dispatcher, a
 * main dispatcher, repositories for sensors, measurements, thresholds and alerts, and a
 * RepositoryTransaction. The constructor and create store the Providers in final fields and do
 * nothing else. Each get() resolves all seven, left to right, and passes the results to
 * newInstance, which forwards them in the same order to the use case constructor. The factory
 * keeps no other state and never caches a built use case.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.AlertRepository;
import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.repository.RepositoryTransaction;
import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

/**
 * Besides the two dispatchers it needs five repository-layer objects: the sensor, measurement,
 * threshold and alert repositories plus a transaction object. All five are handed over together on
 * every build.
 */
public final class DeleteSensorUseCase_Factory implements Factory<DeleteSensorUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  /**
   * The RepositoryTransaction arrives like the repositories, through a Provider, and is resolved
   * on every get() together with them.
   */
  private final Provider<RepositoryTransaction> transactionProvider;

  public DeleteSensorUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<AlertRepository> alertRepositoryProvider,
      Provider<RepositoryTransaction> transactionProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
    this.transactionProvider = transactionProvider;
  }

  public static DeleteSensorUseCase_Factory create(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<AlertRepository> alertRepositoryProvider,
      Provider<RepositoryTransaction> transactionProvider) {
    return new DeleteSensorUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider, measurementRepositoryProvider, thresholdRepositoryProvider, alertRepositoryProvider, transactionProvider);
  }

  /**
   * Direct constructor route used without Providers. The seven arguments all have different types,
   * so passing them out of order fails to compile rather than binding the wrong value.
   */
  public static DeleteSensorUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, SensorRepository sensorRepository,
      MeasurementRepository measurementRepository, ThresholdRepository thresholdRepository,
      AlertRepository alertRepository, RepositoryTransaction transaction) {
    return new DeleteSensorUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository, measurementRepository, thresholdRepository, alertRepository, transaction);
  }

  @Override
  public DeleteSensorUseCase get() {
    // A Provider that throws stops construction, and the ones after it in the argument list are
    // then not asked.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get(), measurementRepositoryProvider.get(), thresholdRepositoryProvider.get(), alertRepositoryProvider.get(), transactionProvider.get());
  }
}
