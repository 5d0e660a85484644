/*
 * Assigns six dependencies to an existing CheckRecalibrationTask: the Application, a notification
 * sender, three use cases and a statistics manager. injectMembers reads each provider once and
 * passes the value to a public static setter. CheckRecalibrationTask_Factory calls the same
 * setters right after construction, so both paths write the fields in the same order. The setters
 * write the task's fields directly, which requires those fields to be reachable from this package.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsWaitingForCalibrationReminderUseCase;
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase;

public final class CheckRecalibrationTask_MembersInjector implements MembersInjector<CheckRecalibrationTask> {
  /**
   * Only provider references are held; nothing is fetched until injectMembers runs.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<NotificationSender> notificationSenderProvider;

  private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  private final Provider<UpdateSensorUseCase> updateSensorUseCaseProvider;

  private final Provider<GetAllSensorsWaitingForCalibrationReminderUseCase> getAllSensorsWaitingForCalibrationReminderUseCaseProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public CheckRecalibrationTask_MembersInjector(Provider<Application> applicationProvider,
                                                Provider<NotificationSender> notificationSenderProvider,
                                                Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
                                                Provider<UpdateSensorUseCase> updateSensorUseCaseProvider,
                                                Provider<GetAllSensorsWaitingForCalibrationReminderUseCase> getAllSensorsWaitingForCalibrationReminderUseCaseProvider,
                                                Provider<StatisticsManager> statisticsManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.notificationSenderProvider = notificationSenderProvider;
    this.getAllNotificationsUseCaseProvider = getAllNotificationsUseCaseProvider;
    this.updateSensorUseCaseProvider = updateSensorUseCaseProvider;
    this.getAllSensorsWaitingForCalibrationReminderUseCaseProvider = getAllSensorsWaitingForCalibrationReminderUseCaseProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  /**
   * Returns the interface type. The constructor is public too, so both routes give an equivalent
   * injector.
   */
  public static MembersInjector<CheckRecalibrationTask> create(Provider<Application> applicationProvider,
      Provider<NotificationSender> notificationSenderProvider,
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<UpdateSensorUseCase> updateSensorUseCaseProvider,
      Provider<GetAllSensorsWaitingForCalibrationReminderUseCase> getAllSensorsWaitingForCalibrationReminderUseCaseProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new CheckRecalibrationTask_MembersInjector(applicationProvider, notificationSenderProvider, getAllNotificationsUseCaseProvider, updateSensorUseCaseProvider, getAllSensorsWaitingForCalibrationReminderUseCaseProvider, statisticsManagerProvider);
  }

  @Override
  public void injectMembers(CheckRecalibrationTask instance) {
    // Each call queries every provider again, so calling it twice on one task overwrites all six
    // fields with the second round of values. A provider that throws leaves the fields before it
    // set and the rest unchanged.
    injectApplication(instance, applicationProvider.get());
    injectNotificationSender(instance, notificationSenderProvider.get());
    injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
    injectUpdateSensorUseCase(instance, updateSensorUseCaseProvider.get());
    injectGetAllSensorsWaitingForCalibrationReminderUseCase(instance, getAllSensorsWaitingForCalibrationReminderUseCaseProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
  }

  /**
   * Each setter is a single field write with no null check, so a null passed in is stored
   * unchanged and only shows up when the task uses that field.
   */
  public static void injectApplication(CheckRecalibrationTask instance, Application application) {
    instance.application = application;
  }

  /**
   * NotificationSender is not imported, so it resolves to the type in this package.
   */
  public static void injectNotificationSender(CheckRecalibrationTask instance,
      NotificationSender notificationSender) {
    instance.notificationSender = notificationSender;
  }

  public static void injectGetAllNotificationsUseCase(CheckRecalibrationTask instance,
      GetAllNotificationsUseCase getAllNotificationsUseCase) {
    instance.getAllNotificationsUseCase = getAllNotificationsUseCase;
  }

  public static void injectUpdateSensorUseCase(CheckRecalibrationTask instance,
      UpdateSensorUseCase updateSensorUseCase) {
    instance.updateSensorUseCase = updateSensorUseCase;
  }

  public static void injectGetAllSensorsWaitingForCalibrationReminderUseCase(
      CheckRecalibrationTask instance,
      GetAllSensorsWaitingForCalibrationReminderUseCase getAllSensorsWaitingForCalibrationReminderUseCase) {
    instance.getAllSensorsWaitingForCalibrationReminderUseCase = getAllSensorsWaitingForCalibrationReminderUseCase;
  }

  /**
   * Last in injection order, so if its provider throws inside injectMembers, the other five fields
   * are already set.
   */
  public static void injectStatisticsManager(CheckRecalibrationTask instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
