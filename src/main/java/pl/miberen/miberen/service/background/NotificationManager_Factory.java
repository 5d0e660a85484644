/*
 * Builds ready-to-use NotificationManager objects. Each get() call creates a fresh instance with
 * the no-argument constructor, then pulls one value from each of the fourteen stored providers.
 * Each value is written into the instance through the static setters of
 * NotificationManager_MembersInjector, in a fixed order that ends with the preferences. Because
 * this factory calls those shared setters itself, it and that injector must list the same
 * dependencies. If a setter is added there but not called here, instances from this factory leave
 * that field unset.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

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

public final class NotificationManager_Factory implements Factory<NotificationManager> {
  /**
   * Each field holds a Provider rather than the dependency itself. Nothing is resolved until get()
   * runs, and every get() call asks each provider again.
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
   * Only stores the providers and calls none of them, so building the factory does not fail even
   * if a dependency could not be produced yet. A null provider is not rejected here and shows up
   * later as a NullPointerException in get().
   */
  public NotificationManager_Factory(Provider<Application> applicationProvider,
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
   * Field injection happens strictly after the constructor returns. NotificationManager's
   * constructor therefore cannot use any of these dependencies; they are usable only once get()
   * has returned the instance.
   */
  @Override
  public NotificationManager get() {
    NotificationManager instance = newInstance();
    // Setters run in declaration order. If any provider throws, get() propagates the exception and
    // the half-filled instance is lost, since it is never returned.
    NotificationManager_MembersInjector.injectApplication(instance, applicationProvider.get());
    NotificationManager_MembersInjector.injectNotificationSender(instance, notificationSenderProvider.get());
    NotificationManager_MembersInjector.injectThresholdGuards(instance, thresholdGuardsProvider.get());
    NotificationManager_MembersInjector.injectGetAlertBySensorAndAlarmType(instance, getAlertBySensorAndAlarmTypeProvider.get());
    NotificationManager_MembersInjector.injectGetAlertBySensorAlarmTypeAndSlot(instance, getAlertBySensorAlarmTypeAndSlotProvider.get());
    NotificationManager_MembersInjector.injectDeleteAlertUseCase(instance, deleteAlertUseCaseProvider.get());
    NotificationManager_MembersInjector.injectInsertAlertUseCase(instance, insertAlertUseCaseProvider.get());
    NotificationManager_MembersInjector.injectUpdateAlertUseCase(instance, updateAlertUseCaseProvider.get());
    NotificationManager_MembersInjector.injectGetNotificationByAlarmTypeEnabledUseCase(instance, getNotificationByAlarmTypeEnabledUseCaseProvider.get());
    NotificationManager_MembersInjector.injectInsertEventUseCase(instance, insertEventUseCaseProvider.get());
    NotificationManager_MembersInjector.injectUpdateMeasurementUseCase(instance, updateMeasurementUseCaseProvider.get());
    NotificationManager_MembersInjector.injectInsertMeasurementUseCase(instance, insertMeasurementUseCaseProvider.get());
    NotificationManager_MembersInjector.injectGetThresholdByIdUseCase(instance, getThresholdByIdUseCaseProvider.get());
    NotificationManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    // A new object is returned on every call. Whether callers share one NotificationManager
    // depends on how the graph wraps this factory, not on this method.
    return instance;
  }

  /**
   * Static shortcut for the constructor with the same parameter order. The fourteen providers are
   * forwarded unchanged.
   */
  public static NotificationManager_Factory create(Provider<Application> applicationProvider,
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
    return new NotificationManager_Factory(applicationProvider, notificationSenderProvider, thresholdGuardsProvider, getAlertBySensorAndAlarmTypeProvider, getAlertBySensorAlarmTypeAndSlotProvider, deleteAlertUseCaseProvider, insertAlertUseCaseProvider, updateAlertUseCaseProvider, getNotificationByAlarmTypeEnabledUseCaseProvider, insertEventUseCaseProvider, updateMeasurementUseCaseProvider, insertMeasurementUseCaseProvider, getThresholdByIdUseCaseProvider, preferencesProvider);
  }

  /**
   * Bare construction with no dependency set. An object obtained only through this method has none
   * of the injected dependencies until the MembersInjector setters are applied to it.
   */
  public static NotificationManager newInstance() {
    return new NotificationManager();
  }
}
