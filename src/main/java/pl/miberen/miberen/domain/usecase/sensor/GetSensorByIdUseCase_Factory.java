/*
 * Builds GetSensorByIdUseCase objects for Dagger. Three Providers, for a database dispatcher, a
 * main dispatcher and a SensorRepository, are kept in final fields. get() resolves them and hands
 * them to newInstance, which calls the use case constructor with them in the same order.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

/**
 * Its only state is the Providers, so repeated get() calls never return the same object twice.
 */
public final class GetSensorByIdUseCase_Factory implements Factory<GetSensorByIdUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  public GetSensorByIdUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
  }

  public static GetSensorByIdUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    return new GetSensorByIdUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider);
  }

  /**
   * Lets code build the use case without Providers. No null checks are made on the arguments here.
   */
  public static GetSensorByIdUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, SensorRepository sensorRepository) {
    return new GetSensorByIdUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository);
  }

  @Override
  public GetSensorByIdUseCase get() {
    // A Provider that throws ends construction before the later ones are asked.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get());
  }
}
