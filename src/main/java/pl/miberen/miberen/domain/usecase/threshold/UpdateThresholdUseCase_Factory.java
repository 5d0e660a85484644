/*
 * Builds UpdateThresholdUseCase instances for Dagger. The factory holds three providers, for the
 * database dispatcher, the main dispatcher and the threshold repository, and resolves them only
 * inside get. create wraps the providers in a new factory. get resolves all three and passes them
 * to newInstance, which invokes the use case constructor with them in that order. newInstance is a
 * static entry for code that already holds the three resolved dependencies.
 */
package pl.miberen.miberen.domain.usecase.threshold;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class UpdateThresholdUseCase_Factory implements Factory<UpdateThresholdUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<ThresholdRepository> thresholdRepositoryProvider;

  public UpdateThresholdUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.thresholdRepositoryProvider = thresholdRepositoryProvider;
  }

  @Override
  public UpdateThresholdUseCase get() {
    // Each call returns a newly constructed use case. Its dependencies are pulled from the
    // providers every time, so whether they are shared depends on how those providers are bound.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), thresholdRepositoryProvider.get());
  }

  public static UpdateThresholdUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<ThresholdRepository> thresholdRepositoryProvider) {
    return new UpdateThresholdUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, thresholdRepositoryProvider);
  }

  public static UpdateThresholdUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, ThresholdRepository thresholdRepository) {
    return new UpdateThresholdUseCase(dbDispatcherProvider, mainDispatcherProvider, thresholdRepository);
  }
}
