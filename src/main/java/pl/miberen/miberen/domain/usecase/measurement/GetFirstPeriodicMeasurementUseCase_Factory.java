/*
 * Builds GetFirstPeriodicMeasurementUseCase objects for Dagger from three stored providers, which
 * are resolved only when get() runs. get() fetches a database dispatcher provider, a main
 * dispatcher provider and a measurement repository, then passes them to newInstance, which calls
 * the use case constructor. Both create() and the constructor only store the providers, so making
 * the factory resolves nothing.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetFirstPeriodicMeasurementUseCase_Factory implements Factory<GetFirstPeriodicMeasurementUseCase> {
  /**
   * Kept unresolved; its get() runs on every call of this factory's get(), not when the factory is
   * built.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public GetFirstPeriodicMeasurementUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public GetFirstPeriodicMeasurementUseCase get() {
    // Every call builds a new use case. The argument order (database, main, repository) must match
    // newInstance and the use case constructor.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static GetFirstPeriodicMeasurementUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Static alternative to the constructor with the same arguments and the same lazy behaviour.
    return new GetFirstPeriodicMeasurementUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static GetFirstPeriodicMeasurementUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Lets a caller that already holds resolved dependencies construct the use case without going
    // through any Provider.
    return new GetFirstPeriodicMeasurementUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
