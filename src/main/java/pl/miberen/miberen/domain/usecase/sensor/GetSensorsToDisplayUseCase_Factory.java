/*
 * Builds GetSensorsToDisplayUseCase objects for Dagger from five Providers: a database dispatcher,
 * a main dispatcher and the sensor, threshold and measurement repositories. The constructor and
 * create only store them. Each get() resolves all five in that order and passes the results to
 * newInstance, which forwards them unchanged to the use case constructor, so every call makes a
 * new use case. Whether repositories are shared between use cases depends on the Providers, not on
 * this class.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

/**
 * Reads from three repositories but, unlike the insert and delete factories, takes no
 * RepositoryTransaction.
 */
public final class GetSensorsToDisplayUseCase_Factory implements Factory<GetSensorsToDisplayUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  /**
   * No Provider is checked for null. A null one is stored and fails only when get() dereferences
   * it.
   */
  public GetSensorsToDisplayUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  public static GetSensorsToDisplayUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    return new GetSensorsToDisplayUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider, thresholdRepositoryProvider, measurementRepositoryProvider);
  }

  /**
   * Direct route from ready objects. The order is dispatcher, dispatcher, then the sensor,
   * threshold and measurement repositories, matching the use case constructor.
   */
  public static GetSensorsToDisplayUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, SensorRepository sensorRepository,
      ThresholdRepository thresholdRepository, MeasurementRepository measurementRepository) {
    return new GetSensorsToDisplayUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository, thresholdRepository, measurementRepository);
  }

  @Override
  public GetSensorsToDisplayUseCase get() {
    // One new use case per call.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get(), thresholdRepositoryProvider.get(), measurementRepositoryProvider.get());
  }
}
