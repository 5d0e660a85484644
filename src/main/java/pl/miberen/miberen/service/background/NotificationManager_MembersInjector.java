/*
 * Sets the fourteen dependency fields of a NotificationManager that already exists. An injector
 * instance keeps one Provider per dependency. On injectMembers it resolves each provider once and
 * passes the result to a public static setter that assigns the matching field directly.
 * NotificationManager_Factory also calls these static setters after it constructs a new object, so
 * they are the single place where each field is written and must keep their signatures for that
 * caller. Direct assignment requires NotificationManager's fields to be reachable from this
 * package.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.alert.DeleteAlertUseCase;
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAlarmTypeAndSlot;
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAndAlarmType;
import pl.miberen.miberen.domain.usecase.alert.InsertAlertUseCase;
import pl.miberen.miberen.domain.usecase.alert.UpdateAlertUseCase;
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase;
import pl.miberen.miberen.domain.usecase.measurement.InsertMeasurementUseCase;
import pl.miberen.miberen.domain.usecase.measurement.UpdateMeasurementUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase;
import pl.miberen.miberen.service.background.guard.ThresholdGuard;

/**
 * Holds no state besides the providers, so one injector can fill many NotificationManager objects,
 * one injectMembers call each.
 */
public final class NotificationManager_MembersInjector implements MembersInjector<NotificationManager> {
  /**
   * Providers are held unresolved. Each injectMembers call fetches from every provider again, so
   * repeated injection gets whatever each provider yields at that moment.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<NotificationSender> notificationSenderProvider;

  private final Provider<ThresholdGuard.GuardMap> thresholdGuardsProvider;

  private final Provider<GetAlertBySensorAndAlarmType> getAlertBySensorAndAlarmTypeProvider;

  private final Provider<GetAlertBySensorAlarmTypeAndSlot> getAlertBySensorAlarmTypeAndSlotProvider;

  private final Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider;

  private final Provider<InsertAlertUseCase> insertAlertUseCaseProvider;

  private final Provider<UpdateAlertUseCase> updateAlertUseCaseProvider;

  private final Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationByAlarmTypeEnabledUseCaseProvider;

  private final Provider<InsertEventUseCase> insertEventUseCaseProvider;

  private final Provider<UpdateMeasurementUseCase> updateMeasurementUseCaseProvider;

  private final Provider<InsertMeasurementUseCase> insertMeasurementUseCaseProvider;

  private final Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Stores the providers without calling them and without null checks. A null provider surfaces
   * only as a NullPointerException when injectMembers reaches that dependency, after the earlier
   * fields have already been written.
   */
  public NotificationManager_MembersInjector(Provider<Application> applicationProvider,
      Provider<NotificationSender> notificationSenderProvider,
      Provider<ThresholdGuard.GuardMap> thresholdGuardsProvider,
      Provider<GetAlertBySensorAndAlarmType> getAlertBySensorAndAlarmTypeProvider,
      Provider<GetAlertBySensorAlarmTypeAndSlot> getAlertBySensorAlarmTypeAndSlotProvider,
      Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider,
      Provider<InsertAlertUseCase> insertAlertUseCaseProvider,
      Provider<UpdateAlertUseCase> updateAlertUseCaseProvider,
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<UpdateMeasurementUseCase> updateMeasurementUseCaseProvider,
      Provider<InsertMeasurementUseCase> insertMeasurementUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.notificationSenderProvider = notificationSenderProvider;
    this.thresholdGuardsProvider = thresholdGuardsProvider;
    this.getAlertBySensorAndAlarmTypeProvider = getAlertBySensorAndAlarmTypeProvider;
    this.getAlertBySensorAlarmTypeAndSlotProvider = getAlertBySensorAlarmTypeAndSlotProvider;
    this.deleteAlertUseCaseProvider = deleteAlertUseCaseProvider;
    this.insertAlertUseCaseProvider = insertAlertUseCaseProvider;
    this.updateAlertUseCaseProvider = updateAlertUseCaseProvider;
    this.getNotificationByAlarmTypeEnabledUseCaseProvider = getNotificationByAlarmTypeEnabledUseCaseProvider;
    this.insertEventUseCaseProvider = insertEventUseCaseProvider;
    this.updateMeasurementUseCaseProvider = updateMeasurementUseCaseProvider;
    this.insertMeasurementUseCaseProvider = insertMeasurementUseCaseProvider;
    this.getThresholdByIdUseCaseProvider = getThresholdByIdUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static alternative to the constructor with parameters forwarded in the same order. Every
   * parameter has a distinct Provider type, so a mismatched order would fail to compile rather
   * than swap fields.
   */
  public static MembersInjector<NotificationManager> create(
      Provider<Application> applicationProvider,
      Provider<NotificationSender> notificationSenderProvider,
      Provider<ThresholdGuard.GuardMap> thresholdGuardsProvider,
      Provider<GetAlertBySensorAndAlarmType> getAlertBySensorAndAlarmTypeProvider,
      Provider<GetAlertBySensorAlarmTypeAndSlot> getAlertBySensorAlarmTypeAndSlotProvider,
      Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider,
      Provider<InsertAlertUseCase> insertAlertUseCaseProvider,
      Provider<UpdateAlertUseCase> updateAlertUseCaseProvider,
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<UpdateMeasurementUseCase> updateMeasurementUseCaseProvider,
      Provider<InsertMeasurementUseCase> insertMeasurementUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new NotificationManager_MembersInjector(applicationProvider, notificationSenderProvider, thresholdGuardsProvider, getAlertBySensorAndAlarmTypeProvider, getAlertBySensorAlarmTypeAndSlotProvider, deleteAlertUseCaseProvider, insertAlertUseCaseProvider, updateAlertUseCaseProvider, getNotificationByAlarmTypeEnabledUseCaseProvider, insertEventUseCaseProvider, updateMeasurementUseCaseProvider, insertMeasurementUseCaseProvider, getThresholdByIdUseCaseProvider, preferencesProvider);
  }

  /**
   * Unlike the factory's get(), this constructs nothing and works on a NotificationManager created
   * by other means. Calling it twice on one object overwrites every field with freshly fetched
   * values.
   */
  @Override
  public void injectMembers(NotificationManager instance) {
    // The order mirrors the factory: application first, preferences last. A provider that throws
    // stops the sequence and leaves the later fields unchanged on an object the caller still
    // holds.
    injectApplication(instance, applicationProvider.get());
    injectNotificationSender(instance, notificationSenderProvider.get());
    injectThresholdGuards(instance, thresholdGuardsProvider.get());
    injectGetAlertBySensorAndAlarmType(instance, getAlertBySensorAndAlarmTypeProvider.get());
    injectGetAlertBySensorAlarmTypeAndSlot(instance, getAlertBySensorAlarmTypeAndSlotProvider.get());
    injectDeleteAlertUseCase(instance, deleteAlertUseCaseProvider.get());
    injectInsertAlertUseCase(instance, insertAlertUseCaseProvider.get());
    injectUpdateAlertUseCase(instance, updateAlertUseCaseProvider.get());
    injectGetNotificationByAlarmTypeEnabledUseCase(instance, getNotificationByAlarmTypeEnabledUseCaseProvider.get());
    injectInsertEventUseCase(instance, insertEventUseCaseProvider.get());
    injectUpdateMeasurementUseCase(instance, updateMeasurementUseCaseProvider.get());
    injectInsertMeasurementUseCase(instance, insertMeasurementUseCaseProvider.get());
    injectGetThresholdByIdUseCase(instance, getThresholdByIdUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Each static setter is a bare assignment with no null check, so passing null clears the field
   * and the last call wins.
   */
  public static void injectApplication(NotificationManager instance, Application application) {
    instance.application = application;
  }

  public static void injectNotificationSender(NotificationManager instance,
      NotificationSender notificationSender) {
    instance.notificationSender = notificationSender;
  }

  /**
   * The setter stores the reference it is given. Any change made to that map object through other
   * references is seen by the manager as well.
   */
  public static void injectThresholdGuards(NotificationManager instance, ThresholdGuard.GuardMap thresholdGuards) {
    instance.thresholdGuards = thresholdGuards;
  }

  public static void injectGetAlertBySensorAndAlarmType(NotificationManager instance,
      GetAlertBySensorAndAlarmType getAlertBySensorAndAlarmType) {
    instance.getAlertBySensorAndAlarmType = getAlertBySensorAndAlarmType;
  }

  /**
   * Kept apart from the lookup above even though both fetch alerts. Each is its own dependency,
   * and injecting one leaves the other untouched.
   */
  public static void injectGetAlertBySensorAlarmTypeAndSlot(NotificationManager instance,
      GetAlertBySensorAlarmTypeAndSlot getAlertBySensorAlarmTypeAndSlot) {
    instance.getAlertBySensorAlarmTypeAndSlot = getAlertBySensorAlarmTypeAndSlot;
  }

  public static void injectDeleteAlertUseCase(NotificationManager instance,
      DeleteAlertUseCase deleteAlertUseCase) {
    instance.deleteAlertUseCase = deleteAlertUseCase;
  }

  public static void injectInsertAlertUseCase(NotificationManager instance,
      InsertAlertUseCase insertAlertUseCase) {
    instance.insertAlertUseCase = insertAlertUseCase;
  }

  public static void injectUpdateAlertUseCase(NotificationManager instance,
      UpdateAlertUseCase updateAlertUseCase) {
    instance.updateAlertUseCase = updateAlertUseCase;
  }

  public static void injectGetNotificationByAlarmTypeEnabledUseCase(
      NotificationManager instance,
      GetNotificationByAlarmTypeEnabledUseCase getNotificationByAlarmTypeEnabledUseCase) {
    instance.getNotificationByAlarmTypeEnabledUseCase = getNotificationByAlarmTypeEnabledUseCase;
  }

  public static void injectInsertEventUseCase(NotificationManager instance,
      InsertEventUseCase insertEventUseCase) {
    instance.insertEventUseCase = insertEventUseCase;
  }

  /**
   * Like every setter here, this one is public and static. Other code can set this single field
   * without building an injector or touching the other thirteen.
   */
  public static void injectUpdateMeasurementUseCase(NotificationManager instance,
      UpdateMeasurementUseCase updateMeasurementUseCase) {
    instance.updateMeasurementUseCase = updateMeasurementUseCase;
  }

  public static void injectInsertMeasurementUseCase(NotificationManager instance,
      InsertMeasurementUseCase insertMeasurementUseCase) {
    instance.insertMeasurementUseCase = insertMeasurementUseCase;
  }

  public static void injectGetThresholdByIdUseCase(NotificationManager instance,
      GetThresholdByIdUseCase getThresholdByIdUseCase) {
    instance.getThresholdByIdUseCase = getThresholdByIdUseCase;
  }

  /**
   * Preferences come last both here and in the factory. If an earlier provider throws during
   * injectMembers, this setter is never reached.
   */
  public static void injectPreferences(NotificationManager instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
