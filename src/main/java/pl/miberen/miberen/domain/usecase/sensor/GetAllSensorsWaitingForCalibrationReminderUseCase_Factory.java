/*
 * Builds GetAllSensorsWaitingForCalibrationReminderUseCase objects for Dagger from a database
 * dispatcher, a main dispatcher and a SensorRepository. The Providers sit in final fields set once
 * by the constructor or create. Each get() resolves all three and forwards them through
 * newInstance to the use case constructor. Every call therefore returns a separate use case
 * object, while the Providers decide whether the dependencies are shared.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

/**
 * Among the repositories it needs only the sensor repository, next to the two dispatchers.
 */
public final class GetAllSensorsWaitingForCalibrationReminderUseCase_Factory implements Factory<GetAllSensorsWaitingForCalibrationReminderUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  public GetAllSensorsWaitingForCalibrationReminderUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
  }

  public static GetAllSensorsWaitingForCalibrationReminderUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    return new GetAllSensorsWaitingForCalibrationReminderUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider);
  }

  /**
   * Static entry for building the use case from already resolved objects, bypassing the Providers.
   */
  public static GetAllSensorsWaitingForCalibrationReminderUseCase newInstance(
      DbDispatcherProvider dbDispatcherProvider, MainDispatcherProvider mainDispatcherProvider,
      SensorRepository sensorRepository) {
    return new GetAllSensorsWaitingForCalibrationReminderUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository);
  }

  @Override
  public GetAllSensorsWaitingForCalibrationReminderUseCase get() {
    // Providers are called left to right.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get());
  }
}
