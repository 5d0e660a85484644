/*
 * Builds GetSensorsUseCase objects for Dagger from a database dispatcher, a main dispatcher and a
 * SensorRepository. The three Providers are stored once. Every get() resolves them and sends them
 * through newInstance to the use case constructor, which yields a fresh use case per call.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetSensorsUseCase_Factory implements Factory<GetSensorsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  public GetSensorsUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
  }

  /**
   * Static equivalent of the constructor, with no added checks.
   */
  public static GetSensorsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    return new GetSensorsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider);
  }

  /**
   * Used when the dependencies are already at hand. It touches no Provider.
   */
  public static GetSensorsUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, SensorRepository sensorRepository) {
    return new GetSensorsUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository);
  }

  @Override
  public GetSensorsUseCase get() {
    // Providers are asked in argument order, left to right, and a throw from one stops the rest.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get());
  }
}
