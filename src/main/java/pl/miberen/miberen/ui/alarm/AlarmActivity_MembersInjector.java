/*
 * Fills six fields of AlarmActivity: the app's own AlarmManager, use cases for recent non-restored
 * measurements of a sensor, threshold lookup by id and all sensors, an AlarmCache and the
 * bound-sensor observable. Providers are stored at construction. injectMembers then takes one
 * value from each provider and assigns it through a static setter that writes the activity's field
 * directly, so those fields must stay visible within this package.
 */
package pl.miberen.miberen.ui.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase;
import pl.miberen.miberen.observable.BoundSensorResultObservable;
import pl.miberen.miberen.service.background.AlarmManager;
import pl.miberen.miberen.ui.alarm.utils.AlarmCache;

public final class AlarmActivity_MembersInjector implements MembersInjector<AlarmActivity> {
  /**
   * The imported type is the AlarmManager from the app's service.background package, not the
   * Android system alarm service. Changing that import changes which binding Dagger has to supply.
   */
  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider;

  private final Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  private final Provider<AlarmCache> alarmCacheProvider;

  private final Provider<BoundSensorResultObservable> boundSensorResultObservableProvider;

  /**
   * Stores the providers with no null check; a null provider only fails when injectMembers calls
   * get on it.
   */
  public AlarmActivity_MembersInjector(Provider<AlarmManager> alarmManagerProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<AlarmCache> alarmCacheProvider,
      Provider<BoundSensorResultObservable> boundSensorResultObservableProvider) {
    this.alarmManagerProvider = alarmManagerProvider;
    this.getLastNonRestoredMeasurementsForSensorUseCaseProvider = getLastNonRestoredMeasurementsForSensorUseCaseProvider;
    this.getThresholdByIdUseCaseProvider = getThresholdByIdUseCaseProvider;
    this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
    this.alarmCacheProvider = alarmCacheProvider;
    this.boundSensorResultObservableProvider = boundSensorResultObservableProvider;
  }

  public static MembersInjector<AlarmActivity> create(Provider<AlarmManager> alarmManagerProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<AlarmCache> alarmCacheProvider,
      Provider<BoundSensorResultObservable> boundSensorResultObservableProvider) {
    return new AlarmActivity_MembersInjector(alarmManagerProvider, getLastNonRestoredMeasurementsForSensorUseCaseProvider, getThresholdByIdUseCaseProvider, getAllSensorsUseCaseProvider, alarmCacheProvider, boundSensorResultObservableProvider);
  }

  @Override
  public void injectMembers(AlarmActivity instance) {
    injectAlarmManager(instance, alarmManagerProvider.get());
    injectGetLastNonRestoredMeasurementsForSensorUseCase(instance, getLastNonRestoredMeasurementsForSensorUseCaseProvider.get());
    injectGetThresholdByIdUseCase(instance, getThresholdByIdUseCaseProvider.get());
    injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    // Whether two AlarmActivity instances end up with the same AlarmCache depends on the binding's
    // scope, because get is called again for every injection.
    injectAlarmCache(instance, alarmCacheProvider.get());
    injectBoundSensorResultObservable(instance, boundSensorResultObservableProvider.get());
  }

  /**
   * Assigns the field with no check, so passing null leaves the activity without an AlarmManager.
   */
  public static void injectAlarmManager(AlarmActivity instance, AlarmManager alarmManager) {
    instance.alarmManager = alarmManager;
  }

  public static void injectGetLastNonRestoredMeasurementsForSensorUseCase(AlarmActivity instance,
      GetLastNonRestoredMeasurementsForSensorUseCase getLastNonRestoredMeasurementsForSensorUseCase) {
    instance.getLastNonRestoredMeasurementsForSensorUseCase = getLastNonRestoredMeasurementsForSensorUseCase;
  }

  public static void injectGetThresholdByIdUseCase(AlarmActivity instance,
      GetThresholdByIdUseCase getThresholdByIdUseCase) {
    instance.getThresholdByIdUseCase = getThresholdByIdUseCase;
  }

  public static void injectGetAllSensorsUseCase(AlarmActivity instance,
      GetAllSensorsUseCase getAllSensorsUseCase) {
    instance.getAllSensorsUseCase = getAllSensorsUseCase;
  }

  public static void injectAlarmCache(AlarmActivity instance, AlarmCache alarmCache) {
    instance.alarmCache = alarmCache;
  }

  /**
   * Last setter in the sequence. Like the others it can be called on its own to set just this
   * field, without a provider.
   */
  public static void injectBoundSensorResultObservable(AlarmActivity instance,
      BoundSensorResultObservable boundSensorResultObservable) {
    instance.boundSensorResultObservable = boundSensorResultObservable;
  }
}
