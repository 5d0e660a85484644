/*
 * Builds UpdateSensorUseCase objects for Dagger from three providers: a database dispatcher, a
 * main dispatcher and a sensor repository. Nothing is resolved until an instance is requested.
 * Callers get the factory from create and then call get. get pulls one value from each provider
 * and hands them to newInstance in the fixed order database dispatcher, main dispatcher,
 * repository. newInstance can also be called directly when all three values are already at hand.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class UpdateSensorUseCase_Factory implements Factory<UpdateSensorUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  public UpdateSensorUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
  }

  @Override
  public UpdateSensorUseCase get() {
    // Each call constructs a separate use case and queries all three providers again. Whether the
    // dispatchers and repository are shared between use cases therefore depends on how those
    // providers are bound, not on this factory.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get());
  }

  public static UpdateSensorUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    return new UpdateSensorUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider);
  }

  public static UpdateSensorUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, SensorRepository sensorRepository) {
    return new UpdateSensorUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository);
  }
}
