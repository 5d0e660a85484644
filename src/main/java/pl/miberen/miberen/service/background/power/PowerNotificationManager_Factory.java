/*
 * Builds PowerNotificationManager objects in two stages. First the constructor receives the
 * notification sender and the application. Then three use-case fields are written through the
 * static setters of PowerNotificationManager_MembersInjector. One provider is kept per dependency,
 * and each get() call asks every provider for a value and returns a new manager. Because the field
 * writes follow construction, the PowerNotificationManager constructor runs before this path sets
 * those three fields.
 */
package pl.miberen.miberen.service.background.power;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.service.background.NotificationSender;

/**
 * Exposes construction as a Factory, so a holder can call get() whenever it needs a
 * PowerNotificationManager.
 */
public final class PowerNotificationManager_Factory implements Factory<PowerNotificationManager> {
  private final Provider<NotificationSender> notificationSenderProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationsByAlarmTypeEnabledUseCaseProvider;

  private final Provider<InsertEventUseCase> insertEventUseCaseProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  /**
   * Only stores the five providers; none of them is queried until get() runs.
   */
  public PowerNotificationManager_Factory(
      Provider<NotificationSender> notificationSenderProvider,
      Provider<Application> applicationProvider,
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationsByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider) {
    this.notificationSenderProvider = notificationSenderProvider;
    this.applicationProvider = applicationProvider;
    this.getNotificationsByAlarmTypeEnabledUseCaseProvider = getNotificationsByAlarmTypeEnabledUseCaseProvider;
    this.insertEventUseCaseProvider = insertEventUseCaseProvider;
    this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
  }

  /**
   * Static entry point that does the same as calling the constructor with the same five providers,
   * in the same order.
   */
  public static PowerNotificationManager_Factory create(
      Provider<NotificationSender> notificationSenderProvider,
      Provider<Application> applicationProvider,
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationsByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider) {
    return new PowerNotificationManager_Factory(notificationSenderProvider, applicationProvider, getNotificationsByAlarmTypeEnabledUseCaseProvider, insertEventUseCaseProvider, getAllSensorsUseCaseProvider);
  }

  /**
   * Covers only the two constructor arguments. An object made here alone keeps its three use-case
   * fields unset until the injector setters are applied.
   */
  public static PowerNotificationManager newInstance(NotificationSender notificationSender,
      Application application) {
    return new PowerNotificationManager(notificationSender, application);
  }

  @Override
  public PowerNotificationManager get() {
    PowerNotificationManager instance = newInstance(notificationSenderProvider.get(), applicationProvider.get());
    // Setter order is notifications lookup, event insertion, then sensors, which matches
    // injectMembers in the injector.
    PowerNotificationManager_MembersInjector.injectGetNotificationsByAlarmTypeEnabledUseCase(instance, getNotificationsByAlarmTypeEnabledUseCaseProvider.get());
    PowerNotificationManager_MembersInjector.injectInsertEventUseCase(instance, insertEventUseCaseProvider.get());
    PowerNotificationManager_MembersInjector.injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    // The instance is returned only after all three setters have run; if any provider throws, no
    // instance is returned.
    return instance;
  }
}
