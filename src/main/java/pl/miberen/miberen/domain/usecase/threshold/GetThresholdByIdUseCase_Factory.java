/*
 * Supplies GetThresholdByIdUseCase instances to Dagger. The factory holds providers for the
 * database dispatcher, the main dispatcher and the threshold repository, and defers resolving them
 * until get. create builds the factory from those providers. get takes one value from each
 * provider and hands them to newInstance, which passes them to the use case constructor in that
 * same order. newInstance also works on its own when the three dependencies are already resolved.
 */
package pl.miberen.miberen.domain.usecase.threshold;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetThresholdByIdUseCase_Factory implements Factory<GetThresholdByIdUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  public GetThresholdByIdUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
  }

  @Override
  public GetThresholdByIdUseCase get() {
    // Each request constructs a new use case object. The three dependencies are fetched from their
    // providers per call, so their lifetime is decided by the bindings, not here.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), thresholdRepositoryProvider.get());
  }

  public static GetThresholdByIdUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    return new GetThresholdByIdUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, thresholdRepositoryProvider);
  }

  public static GetThresholdByIdUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, ThresholdRepository thresholdRepository) {
    return new GetThresholdByIdUseCase(dbDispatcherProvider, mainDispatcherProvider, thresholdRepository);
  }
}
