/*
 * Builds RowsProvider objects for Dagger. get() calls the no-argument constructor through
 * newInstance(), then passes the new object to the static setters of RowsProvider_MembersInjector,
 * one for each of the five use cases. The five Provider fields are set once in the constructor and
 * read on every get(), so each call asks every provider for a value again. The constructor runs
 * before any setter, so the use-case fields of a RowsProvider are still unset while its own
 * constructor runs.
 */
package pl.miberen.miberen.export.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorBeforeDateUseCase;
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorInDateRangeUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorBeforeDateUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorInDateRangeUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase;

public final class RowsProvider_Factory implements Factory<RowsProvider> {
  /**
   * Each field holds a Provider rather than a use case, so the value is fetched inside get() and
   * not when the factory is built.
   */
  private final Provider<GetEventsForSensorInDateRangeUseCase>
      getEventsForSensorInDateRangeUseCaseProvider;

  private final Provider<GetEventsForSensorBeforeDateUseCase>
      getEventsForSensorBeforeDateUseCaseProvider;

  private final Provider<GetMeasurementsForSensorInDateRangeUseCase>
      getMeasurementsForSensorInDateRangeUseCaseProvider;

  private final Provider<GetMeasurementsForSensorBeforeDateUseCase>
      getMeasurementsForSensorBeforeDateUseCaseProvider;

  private final Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider;

  /**
   * Only stores the providers and does not call them; nothing is resolved until get().
   */
  public RowsProvider_Factory(
      Provider<GetEventsForSensorInDateRangeUseCase>
          getEventsForSensorInDateRangeUseCaseProvider,
      Provider<GetEventsForSensorBeforeDateUseCase>
          getEventsForSensorBeforeDateUseCaseProvider,
      Provider<GetMeasurementsForSensorInDateRangeUseCase>
          getMeasurementsForSensorInDateRangeUseCaseProvider,
      Provider<GetMeasurementsForSensorBeforeDateUseCase>
          getMeasurementsForSensorBeforeDateUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider) {
    this.getEventsForSensorInDateRangeUseCaseProvider = getEventsForSensorInDateRangeUseCaseProvider;
    this.getEventsForSensorBeforeDateUseCaseProvider = getEventsForSensorBeforeDateUseCaseProvider;
    this.getMeasurementsForSensorInDateRangeUseCaseProvider = getMeasurementsForSensorInDateRangeUseCaseProvider;
    this.getMeasurementsForSensorBeforeDateUseCaseProvider = getMeasurementsForSensorBeforeDateUseCaseProvider;
    this.getThresholdByIdUseCaseProvider = getThresholdByIdUseCaseProvider;
  }

  @Override
  public RowsProvider get() {
    // Built with no arguments, so its use-case fields stay empty until the five setter calls below
    // fill them.
    RowsProvider instance = newInstance();
    // Setters run in constructor-parameter order. If a provider throws partway through, the partly
    // filled instance is never returned, because the exception leaves get() first.
    RowsProvider_MembersInjector.injectGetEventsForSensorInDateRangeUseCase(instance, getEventsForSensorInDateRangeUseCaseProvider.get());
    RowsProvider_MembersInjector.injectGetEventsForSensorBeforeDateUseCase(instance, getEventsForSensorBeforeDateUseCaseProvider.get());
    RowsProvider_MembersInjector.injectGetMeasurementsForSensorInDateRangeUseCase(instance, getMeasurementsForSensorInDateRangeUseCaseProvider.get());
    RowsProvider_MembersInjector.injectGetMeasurementsForSensorBeforeDateUseCase(instance, getMeasurementsForSensorBeforeDateUseCaseProvider.get());
    RowsProvider_MembersInjector.injectGetThresholdByIdUseCase(instance, getThresholdByIdUseCaseProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor with the same parameter order; it adds no checks.
   */
  public static RowsProvider_Factory create(
      Provider<GetEventsForSensorInDateRangeUseCase>
          getEventsForSensorInDateRangeUseCaseProvider,
      Provider<GetEventsForSensorBeforeDateUseCase>
          getEventsForSensorBeforeDateUseCaseProvider,
      Provider<GetMeasurementsForSensorInDateRangeUseCase>
          getMeasurementsForSensorInDateRangeUseCaseProvider,
      Provider<GetMeasurementsForSensorBeforeDateUseCase>
          getMeasurementsForSensorBeforeDateUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider) {
    return new RowsProvider_Factory(
        getEventsForSensorInDateRangeUseCaseProvider,
        getEventsForSensorBeforeDateUseCaseProvider,
        getMeasurementsForSensorInDateRangeUseCaseProvider,
        getMeasurementsForSensorBeforeDateUseCaseProvider,
        getThresholdByIdUseCaseProvider);
  }

  /**
   * Returns a bare RowsProvider with no use cases set; callers must inject the fields themselves,
   * as get() does.
   */
  public static RowsProvider newInstance() {
    return new RowsProvider();
  }
}
