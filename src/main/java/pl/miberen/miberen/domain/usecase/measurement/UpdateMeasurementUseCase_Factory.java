/*
 * Provides UpdateMeasurementUseCase instances to Dagger. The factory stores providers for the
 * database dispatcher provider, the main dispatcher provider and the measurement repository. Each
 * get() resolves those three and builds a use case through newInstance. Because resolution is per
 * call, a provider that returns different objects gives each new use case its own dependencies.
 */
package pl.miberen.miberen.domain.usecase.measurement;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class UpdateMeasurementUseCase_Factory implements Factory<UpdateMeasurementUseCase> {
  /**
   * Kept as a Provider so that the dispatcher provider is only obtained when a use case is
   * requested.
   */
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public UpdateMeasurementUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public UpdateMeasurementUseCase get() {
    // A new UpdateMeasurementUseCase is returned each time. The argument order must agree with
    // newInstance and the use case constructor.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), measurementRepositoryProvider.get());
  }

  public static UpdateMeasurementUseCase_Factory create(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Same as the public constructor. It just retains the given providers.
    return new UpdateMeasurementUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, measurementRepositoryProvider);
  }

  public static UpdateMeasurementUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementRepository measurementRepository) {
    // Constructs the use case from concrete dependencies. get() relies on this method for every
    // instance it returns.
    return new UpdateMeasurementUseCase(dbDispatcherProvider, mainDispatcherProvider, measurementRepository);
  }
}
