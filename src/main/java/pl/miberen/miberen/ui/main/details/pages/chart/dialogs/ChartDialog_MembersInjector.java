/*
 * Fills nine dependency fields of an existing ChartDialog from providers that arrive once through
 * create or the constructor and stay fixed. Each injectMembers call reads all of them in declared
 * order and hands each value to a static setter, which stores it directly in the dialog's field.
 * The setters also work alone, so one field can be set without the injector. Since these are plain
 * field writes from another class, the ChartDialog fields cannot be private.
 */
package pl.miberen.miberen.ui.main.details.pages.chart.dialogs;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.usecase.measurement.GetLatestMeasurementsOnSlotUseCase;
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdUseCase;
import pl.miberen.miberen.observable.BoundSensorResultObservable;

/**
 * Holds no state apart from the providers, so one injector can serve any number of dialogs.
 * Whether two dialogs receive the same objects depends only on what each provider returns.
 */
public final class ChartDialog_MembersInjector implements MembersInjector<ChartDialog> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<BoundSensorResultObservable> sensorResultObservableProvider;

  private final Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider;

  private final Provider<GetLatestMeasurementsOnSlotUseCase> getLatestMeasurementsOnSlotUseCaseProvider;

  /**
   * The main and database dispatcher providers have separate types and land in separate fields, so
   * replacing one does not affect the other.
   */
  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<GetCurrentThresholdUseCase> getCurrentThresholdUseCaseProvider;

  /**
   * Named without the UseCase suffix, unlike the other use-case providers. Its setter is
   * injectGetSensorById and the target field is getSensorById, so a rename must change all three
   * together.
   */
  private final Provider<GetSensorByIdUseCase> getSensorByIdProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public ChartDialog_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<BoundSensorResultObservable> sensorResultObservableProvider,
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider,
      Provider<GetLatestMeasurementsOnSlotUseCase> getLatestMeasurementsOnSlotUseCaseProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<GetCurrentThresholdUseCase> getCurrentThresholdUseCaseProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sensorResultObservableProvider = sensorResultObservableProvider;
    this.getAllMeasurementFrequenciesUseCaseProvider = getAllMeasurementFrequenciesUseCaseProvider;
    this.getLatestMeasurementsOnSlotUseCaseProvider = getLatestMeasurementsOnSlotUseCaseProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.getCurrentThresholdUseCaseProvider = getCurrentThresholdUseCaseProvider;
    this.getSensorByIdProvider = getSensorByIdProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  /**
   * Returns a new injector on each call, with the nine providers passed through in this order.
   * Every argument has a distinct Provider type, so passing two of them in swapped positions fails
   * to compile rather than wiring the wrong field.
   */
  public static MembersInjector<ChartDialog> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<BoundSensorResultObservable> sensorResultObservableProvider,
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider,
      Provider<GetLatestMeasurementsOnSlotUseCase> getLatestMeasurementsOnSlotUseCaseProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<GetCurrentThresholdUseCase> getCurrentThresholdUseCaseProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new ChartDialog_MembersInjector(preferencesProvider, sensorResultObservableProvider, getAllMeasurementFrequenciesUseCaseProvider, getLatestMeasurementsOnSlotUseCaseProvider, mainDispatcherProvider, dbDispatcherProvider, getCurrentThresholdUseCaseProvider, getSensorByIdProvider, statisticsManagerProvider);
  }

  @Override
  public void injectMembers(ChartDialog instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectSensorResultObservable(instance, sensorResultObservableProvider.get());
    injectGetAllMeasurementFrequenciesUseCase(instance, getAllMeasurementFrequenciesUseCaseProvider.get());
    injectGetLatestMeasurementsOnSlotUseCase(instance, getLatestMeasurementsOnSlotUseCaseProvider.get());
    injectMainDispatcherProvider(instance, mainDispatcherProvider.get());
    injectDbDispatcherProvider(instance, dbDispatcherProvider.get());
    injectGetCurrentThresholdUseCase(instance, getCurrentThresholdUseCaseProvider.get());
    injectGetSensorById(instance, getSensorByIdProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
  }

  public static void injectPreferences(ChartDialog instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSensorResultObservable(ChartDialog instance,
      BoundSensorResultObservable sensorResultObservable) {
    instance.sensorResultObservable = sensorResultObservable;
  }

  public static void injectGetAllMeasurementFrequenciesUseCase(ChartDialog instance,
      GetAllMeasurementFrequenciesUseCase getAllMeasurementFrequenciesUseCase) {
    instance.getAllMeasurementFrequenciesUseCase = getAllMeasurementFrequenciesUseCase;
  }

  public static void injectGetLatestMeasurementsOnSlotUseCase(ChartDialog instance,
      GetLatestMeasurementsOnSlotUseCase getLatestMeasurementsOnSlotUseCase) {
    instance.getLatestMeasurementsOnSlotUseCase = getLatestMeasurementsOnSlotUseCase;
  }

  public static void injectMainDispatcherProvider(ChartDialog instance,
      MainDispatcherProvider mainDispatcherProvider) {
    instance.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static void injectDbDispatcherProvider(ChartDialog instance,
      DbDispatcherProvider dbDispatcherProvider) {
    instance.dbDispatcherProvider = dbDispatcherProvider;
  }

  public static void injectGetCurrentThresholdUseCase(ChartDialog instance,
      GetCurrentThresholdUseCase getCurrentThresholdUseCase) {
    instance.getCurrentThresholdUseCase = getCurrentThresholdUseCase;
  }

  /**
   * Stores the use case under the getSensorById name and, like the other setters, overwrites the
   * field without checking.
   */
  public static void injectGetSensorById(ChartDialog instance,
      GetSensorByIdUseCase getSensorById) {
    instance.getSensorById = getSensorById;
  }

  /**
   * This is the last write in injectMembers, so once injectMembers sets it, all eight earlier
   * fields from that same call are already set.
   */
  public static void injectStatisticsManager(ChartDialog instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
