/*
 * Creates GetMeasurementTypesUseCase instances for Dagger. The constructor or create() saves three
 * providers. get() later resolves each one and passes the database dispatcher provider, main
 * dispatcher provider and measurement repository, in that order, to newInstance, which invokes the
 * use case constructor. No dependency is obtained until get() is called.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetMeasurementTypesUseCase_Factory implements Factory<GetMeasurementTypesUseCase> {
  /**
   * A Provider rather than a resolved object, so obtaining the dispatcher provider waits until a
   * use case is requested.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public GetMeasurementTypesUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public GetMeasurementTypesUseCase get() {
    // Returns a new GetMeasurementTypesUseCase on each call, built from whatever the three
    // providers return at that moment.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static GetMeasurementTypesUseCase_Factory create(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Same effect as the public constructor. It stores the providers and resolves none.
    return new GetMeasurementTypesUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static GetMeasurementTypesUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Shared construction step used by get(). It is also callable directly with resolved
    // dependencies.
    return new GetMeasurementTypesUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
