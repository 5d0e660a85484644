/*
 * Supplies GetLastMeasurementFrequencyUseCase instances through Dagger's Factory interface. It
 * holds providers for the database dispatcher, the main dispatcher and the
 * MeasurementFrequencyRepository. On each get() it pulls one value from each provider and passes
 * them to the static newInstance(), which is the only place the use case constructor is called.
 */
package pl.miberen.miberen.domain.usecase.measurementfrequency;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class GetLastMeasurementFrequencyUseCase_Factory implements Factory<GetLastMeasurementFrequencyUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MeasurementFrequencyRepository> repositoryProvider;

  public GetLastMeasurementFrequencyUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementFrequencyRepository> repositoryProvider) {
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetLastMeasurementFrequencyUseCase get() {
    // Resolution is deferred to this call. Two calls to get() run the three providers twice and
    // produce two separate use case objects; whether the dispatchers and repository inside them
    // are shared depends on what the providers return.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryProvider.get());
  }

  public static GetLastMeasurementFrequencyUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MeasurementFrequencyRepository> repositoryProvider) {
    return new GetLastMeasurementFrequencyUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryProvider);
  }

  /**
   * This static path skips the providers entirely, for callers that already hold both dispatchers
   * and the repository. get() also goes through it, so a change to the use case constructor only
   * has to be mirrored here.
   */
  public static GetLastMeasurementFrequencyUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MeasurementFrequencyRepository repository) {
    return new GetLastMeasurementFrequencyUseCase(dbDispatcherProvider, mainDispatcherProvider, repository);
  }
}
