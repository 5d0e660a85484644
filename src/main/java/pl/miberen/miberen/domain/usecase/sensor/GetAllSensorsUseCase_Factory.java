/*
 * Builds GetAllSensorsUseCase objects for Dagger from a database dispatcher, a main dispatcher and
 * a SensorRepository. The Providers are stored once at construction. Each get() resolves them and
 * passes them through newInstance to the use case constructor, giving a new use case per call.
 */
package pl.miberen.miberen.domain.usecase.sensor;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetAllSensorsUseCase_Factory implements Factory<GetAllSensorsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<SensorRepository> sensorRepositoryProvider;

  public GetAllSensorsUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.sensorRepositoryProvider = sensorRepositoryProvider;
  }

  /**
   * Equivalent to calling the constructor. No argument is checked, so a null Provider only shows
   * up as a NullPointerException inside get().
   */
  public static GetAllSensorsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<SensorRepository> sensorRepositoryProvider) {
    return new GetAllSensorsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, sensorRepositoryProvider);
  }

  /**
   * Builds the use case from ready objects without any Provider, in the constructor's argument
   * order.
   */
  public static GetAllSensorsUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, SensorRepository sensorRepository) {
    return new GetAllSensorsUseCase(dbDispatcherProvider, mainDispatcherProvider, sensorRepository);
  }

  @Override
  public GetAllSensorsUseCase get() {
    // Three Provider lookups, one new use case.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), sensorRepositoryProvider.get());
  }
}
