/*
 * Produces CheckRecalibrationTask objects for Dagger entirely through field injection. The task
 * has a no-argument constructor, and get() then assigns an Application, a notification sender, a
 * statistics manager and three use cases. Those use cases read notifications, update a sensor and
 * list sensors waiting for a calibration reminder. The assignments go through the static setters
 * of CheckRecalibrationTask_MembersInjector, so this factory and that injector hold the same six
 * providers and write the same six fields. Each get() call builds a new task and queries each
 * provider once.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsWaitingForCalibrationReminderUseCase;
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase;

public final class CheckRecalibrationTask_Factory implements Factory<CheckRecalibrationTask> {
  /**
   * A field on the task that is not listed among these six providers is never set by get().
   */
  private final Provider<Application> applicationProvider;

  private final Provider<NotificationSender> notificationSenderProvider;

  private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  private final Provider<UpdateSensorUseCase> updateSensorUseCaseProvider;

  private final Provider<GetAllSensorsWaitingForCalibrationReminderUseCase> getAllSensorsWaitingForCalibrationReminderUseCaseProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public CheckRecalibrationTask_Factory(Provider<Application> applicationProvider,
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

  @Override
  public CheckRecalibrationTask get() {
    // None of the six fields has been set by this factory when the constructor runs, so the task's
    // constructor cannot use them.
    CheckRecalibrationTask instance = newInstance();
    // The order matches injectMembers in the injector. If a provider throws part way through,
    // get() never returns the half-filled task.
    CheckRecalibrationTask_MembersInjector.injectApplication(instance, applicationProvider.get());
    CheckRecalibrationTask_MembersInjector.injectNotificationSender(instance, notificationSenderProvider.get());
    CheckRecalibrationTask_MembersInjector.injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
    CheckRecalibrationTask_MembersInjector.injectUpdateSensorUseCase(instance, updateSensorUseCaseProvider.get());
    CheckRecalibrationTask_MembersInjector.injectGetAllSensorsWaitingForCalibrationReminderUseCase(instance, getAllSensorsWaitingForCalibrationReminderUseCaseProvider.get());
    CheckRecalibrationTask_MembersInjector.injectStatisticsManager(instance, statisticsManagerProvider.get());
    return instance;
  }

  /**
   * Only wraps the constructor; arguments follow the same parameter order.
   */
  public static CheckRecalibrationTask_Factory create(Provider<Application> applicationProvider,
                                                      Provider<NotificationSender> notificationSenderProvider,
                                                      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
                                                      Provider<UpdateSensorUseCase> updateSensorUseCaseProvider,
                                                      Provider<GetAllSensorsWaitingForCalibrationReminderUseCase> getAllSensorsWaitingForCalibrationReminderUseCaseProvider,
                                                      Provider<StatisticsManager> statisticsManagerProvider) {
    return new CheckRecalibrationTask_Factory(applicationProvider, notificationSenderProvider, getAllNotificationsUseCaseProvider, updateSensorUseCaseProvider, getAllSensorsWaitingForCalibrationReminderUseCaseProvider, statisticsManagerProvider);
  }

  /**
   * Exposes the bare constructor, so a caller using only this gets a task with none of the six
   * fields set by this factory.
   */
  public static CheckRecalibrationTask newInstance() {
    return new CheckRecalibrationTask();
  }
}
