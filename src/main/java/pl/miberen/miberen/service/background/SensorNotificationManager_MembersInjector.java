/*
 * Sets the ten dependency fields on a SensorNotificationManager that already exists. One injector
 * instance keeps the providers; injectMembers pulls a value from each and passes it to a matching
 * static setter. SensorNotificationManager_Factory.get() calls the same setters directly, so both
 * paths assign the fields in the same way and order. The setters write the manager's fields
 * without going through any method of the manager, which needs those fields to be visible from
 * this package.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;

import dagger.MembersInjector;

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
 * Each provider field pairs with one setter below; adding a dependency to the manager means a new
 * provider here, a new constructor and create parameter, a line in injectMembers and a setter, and
 * the matching changes in the factory.
 */
public final class SensorNotificationManager_MembersInjector implements MembersInjector<SensorNotificationManager> {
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
   * Stores each provider unchanged; no value is requested until injectMembers runs, so building
   * the injector creates no dependencies.
   */
  public SensorNotificationManager_MembersInjector(Provider<Application> applicationProvider,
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

  /**
   * Returns the injector typed as the MembersInjector interface, so callers see only injectMembers
   * and not the concrete class.
   */
  public static MembersInjector<SensorNotificationManager> create(
      Provider<Application> applicationProvider,
      Provider<NotificationSender> notificationSenderProvider,
      Provider<BoundSensorResultObservable> sensorResultObservableProvider,
      Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider,
      Provider<InsertAlertUseCase> insertAlertUseCaseProvider,
      Provider<GetAlertBySensorAndAlarmType> getAlertBySensorAndAlarmTypeProvider,
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider) {
    return new SensorNotificationManager_MembersInjector(applicationProvider, notificationSenderProvider, sensorResultObservableProvider, deleteAlertUseCaseProvider, insertAlertUseCaseProvider, getAlertBySensorAndAlarmTypeProvider, getNotificationByAlarmTypeEnabledUseCaseProvider, insertEventUseCaseProvider, getLastNonRestoredMeasurementsForSensorUseCaseProvider, getAllSensorsUseCaseProvider);
  }

  /**
   * Calling this again on the same manager asks every provider again and overwrites all ten
   * fields, so a provider that returns new objects replaces the earlier ones.
   */
  @Override
  public void injectMembers(SensorNotificationManager instance) {
    // Assignments run in a fixed order from application to the sensor-listing use case; if a
    // provider throws partway, the fields before it are already set and the rest keep their
    // previous values.
    injectApplication(instance, applicationProvider.get());
    injectNotificationSender(instance, notificationSenderProvider.get());
    injectSensorResultObservable(instance, sensorResultObservableProvider.get());
    injectDeleteAlertUseCase(instance, deleteAlertUseCaseProvider.get());
    injectInsertAlertUseCase(instance, insertAlertUseCaseProvider.get());
    injectGetAlertBySensorAndAlarmType(instance, getAlertBySensorAndAlarmTypeProvider.get());
    injectGetNotificationByAlarmTypeEnabledUseCase(instance, getNotificationByAlarmTypeEnabledUseCaseProvider.get());
    injectInsertEventUseCase(instance, insertEventUseCaseProvider.get());
    injectGetLastNonRestoredMeasurementsForSensorUseCase(instance, getLastNonRestoredMeasurementsForSensorUseCaseProvider.get());
    injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
  }

  /**
   * Static so the factory can set fields on a freshly built instance without creating an injector;
   * it writes the given value as is, null included.
   */
  public static void injectApplication(SensorNotificationManager instance, Application application) {
    instance.application = application;
  }

  /**
   * Stores the given NotificationSender reference in the manager; whether managers share one
   * sender or get separate ones depends only on the provider that supplied it.
   */
  public static void injectNotificationSender(SensorNotificationManager instance,
      NotificationSender notificationSender) {
    instance.notificationSender = notificationSender;
  }

  public static void injectSensorResultObservable(SensorNotificationManager instance,
      BoundSensorResultObservable sensorResultObservable) {
    instance.sensorResultObservable = sensorResultObservable;
  }

  public static void injectDeleteAlertUseCase(SensorNotificationManager instance,
      DeleteAlertUseCase deleteAlertUseCase) {
    instance.deleteAlertUseCase = deleteAlertUseCase;
  }

  public static void injectInsertAlertUseCase(SensorNotificationManager instance,
      InsertAlertUseCase insertAlertUseCase) {
    instance.insertAlertUseCase = insertAlertUseCase;
  }

  public static void injectGetAlertBySensorAndAlarmType(SensorNotificationManager instance,
      GetAlertBySensorAndAlarmType getAlertBySensorAndAlarmType) {
    instance.getAlertBySensorAndAlarmType = getAlertBySensorAndAlarmType;
  }

  /**
   * Like the other setters, takes the instance first and the value second and performs one field
   * write with no checks.
   */
  public static void injectGetNotificationByAlarmTypeEnabledUseCase(
      SensorNotificationManager instance,
      GetNotificationByAlarmTypeEnabledUseCase getNotificationByAlarmTypeEnabledUseCase) {
    instance.getNotificationByAlarmTypeEnabledUseCase = getNotificationByAlarmTypeEnabledUseCase;
  }

  public static void injectInsertEventUseCase(SensorNotificationManager instance,
      InsertEventUseCase insertEventUseCase) {
    instance.insertEventUseCase = insertEventUseCase;
  }

  /**
   * Writes to the manager field of the same name; if that field is renamed or removed in the
   * manager, this setter and the factory's matching call stop compiling.
   */
  public static void injectGetLastNonRestoredMeasurementsForSensorUseCase(
      SensorNotificationManager instance,
      GetLastNonRestoredMeasurementsForSensorUseCase getLastNonRestoredMeasurementsForSensorUseCase) {
    instance.getLastNonRestoredMeasurementsForSensorUseCase = getLastNonRestoredMeasurementsForSensorUseCase;
  }

  /**
   * Last setter called by injectMembers and by the factory's get(), so this use case is the final
   * field assigned in a normal run.
   */
  public static void injectGetAllSensorsUseCase(SensorNotificationManager instance,
      GetAllSensorsUseCase getAllSensorsUseCase) {
    instance.getAllSensorsUseCase = getAllSensorsUseCase;
  }
}
