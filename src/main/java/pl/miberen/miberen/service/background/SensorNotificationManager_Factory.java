/*
 * Builds SensorNotificationManager objects with their ten collaborators set. get() creates an
 * empty instance through the no-argument constructor, then writes each dependency through the
 * static setters of SensorNotificationManager_MembersInjector. The providers are stored once at
 * construction and queried again on every get(), so each call yields a fresh manager whose
 * dependencies are as shared or as new as the providers make them. create and the constructor take
 * the same ten providers in the same order, and each is stored in the field of matching type.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.alert.DeleteAlertUseCase;
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAndAlarmType;
import pl.miberen.miberen.domain.usecase.alert.InsertAlertUseCase;
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.observable.BoundSensorResultObservable;

/**
 * Holds one Provider per injected field; none is consulted until get() runs, so constructing the
 * factory creates no dependencies.
 */
public final class SensorNotificationManager_Factory implements Factory<SensorNotificationManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<NotificationSender> notificationSenderProvider;

  private final Provider<BoundSensorResultObservable> sensorResultObservableProvider;

  private final Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider;

  private final Provider<InsertAlertUseCase> insertAlertUseCaseProvider;

  private final Provider<GetAlertBySensorAndAlarmType> getAlertBySensorAndAlarmTypeProvider;

  private final Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationByAlarmTypeEnabledUseCaseProvider;

  private final Provider<InsertEventUseCase> insertEventUseCaseProvider;

  private final Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  /**
   * Arguments are stored as given with no null checks; a null provider only fails later, when
   * get() calls it.
   */
  public SensorNotificationManager_Factory(Provider<Application> applicationProvider,
      Provider<NotificationSender> notificationSenderProvider,
      Provider<BoundSensorResultObservable> sensorResultObservableProvider,
      Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider,
      Provider<InsertAlertUseCase> insertAlertUseCaseProvider,
      Provider<GetAlertBySensorAndAlarmType> getAlertBySensorAndAlarmTypeProvider,
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.notificationSenderProvider = notificationSenderProvider;
    this.sensorResultObservableProvider = sensorResultObservableProvider;
    this.deleteAlertUseCaseProvider = deleteAlertUseCaseProvider;
    this.insertAlertUseCaseProvider = insertAlertUseCaseProvider;
    this.getAlertBySensorAndAlarmTypeProvider = getAlertBySensorAndAlarmTypeProvider;
    this.getNotificationByAlarmTypeEnabledUseCaseProvider = getNotificationByAlarmTypeEnabledUseCaseProvider;
    this.insertEventUseCaseProvider = insertEventUseCaseProvider;
    this.getLastNonRestoredMeasurementsForSensorUseCaseProvider = getLastNonRestoredMeasurementsForSensorUseCaseProvider;
    this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
  }

  @Override
  public SensorNotificationManager get() {
    // The object exists before any dependency is fetched, so its constructor runs with all ten
    // fields still unset, and if a provider throws partway the half-filled instance is never
    // returned.
    SensorNotificationManager instance = newInstance();
    // Fields are filled in a fixed order, application first and the sensor-listing use case last;
    // each setter writes the field directly, replacing whatever the constructor left there.
    SensorNotificationManager_MembersInjector.injectApplication(instance, applicationProvider.get());
    SensorNotificationManager_MembersInjector.injectNotificationSender(instance, notificationSenderProvider.get());
    SensorNotificationManager_MembersInjector.injectSensorResultObservable(instance, sensorResultObservableProvider.get());
    SensorNotificationManager_MembersInjector.injectDeleteAlertUseCase(instance, deleteAlertUseCaseProvider.get());
    SensorNotificationManager_MembersInjector.injectInsertAlertUseCase(instance, insertAlertUseCaseProvider.get());
    SensorNotificationManager_MembersInjector.injectGetAlertBySensorAndAlarmType(instance, getAlertBySensorAndAlarmTypeProvider.get());
    SensorNotificationManager_MembersInjector.injectGetNotificationByAlarmTypeEnabledUseCase(instance, getNotificationByAlarmTypeEnabledUseCaseProvider.get());
    SensorNotificationManager_MembersInjector.injectInsertEventUseCase(instance, insertEventUseCaseProvider.get());
    SensorNotificationManager_MembersInjector.injectGetLastNonRestoredMeasurementsForSensorUseCase(instance, getLastNonRestoredMeasurementsForSensorUseCaseProvider.get());
    SensorNotificationManager_MembersInjector.injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    return instance;
  }

  /**
   * Passes the ten providers straight to the constructor in the same positional order; since every
   * parameter has a distinct type, a misordered call fails to compile.
   */
  public static SensorNotificationManager_Factory create(Provider<Application> applicationProvider,
      Provider<NotificationSender> notificationSenderProvider,
      Provider<BoundSensorResultObservable> sensorResultObservableProvider,
      Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider,
      Provider<InsertAlertUseCase> insertAlertUseCaseProvider,
      Provider<GetAlertBySensorAndAlarmType> getAlertBySensorAndAlarmTypeProvider,
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider) {
    return new SensorNotificationManager_Factory(applicationProvider, notificationSenderProvider, sensorResultObservableProvider, deleteAlertUseCaseProvider, insertAlertUseCaseProvider, getAlertBySensorAndAlarmTypeProvider, getNotificationByAlarmTypeEnabledUseCaseProvider, insertEventUseCaseProvider, getLastNonRestoredMeasurementsForSensorUseCaseProvider, getAllSensorsUseCaseProvider);
  }

  /**
   * Returns the bare manager with none of the ten fields set by this code; get() fills them
   * afterwards, and any other caller has to set them itself.
   */
  public static SensorNotificationManager newInstance() {
    return new SensorNotificationManager();
  }
}
