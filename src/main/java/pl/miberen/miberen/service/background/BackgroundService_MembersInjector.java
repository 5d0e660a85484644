/*
 * Fills fifteen fields of an existing BackgroundService. They cover notification handling, a
 * sensor result observable, wake and Wi-Fi locks, receivers for power supply, SMS and automatic
 * export, an export scheduler, alarm and mail handling, a sensor availability check and three
 * background tasks. No service is created here: the caller passes one to injectMembers, which asks
 * each of the fifteen providers once and writes the results through public static setters. The
 * setters can also be called one at a time to set a single field.
 */
package pl.miberen.miberen.service.background;

import android.app.Notification;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.observable.BoundSensorResultObservable;
import pl.miberen.miberen.service.background.datadownload.DataDownloadTask;
import pl.miberen.miberen.service.background.export.AutomaticExportReceiver;
import pl.miberen.miberen.service.background.export.AutomaticExportScheduler;
import pl.miberen.miberen.service.background.power.PowerSupplyReceiver;
import pl.miberen.miberen.service.background.receivers.SmsReceiver;
import pl.miberen.miberen.service.background.update.AppVersionCheckerTask;

public final class BackgroundService_MembersInjector implements MembersInjector<BackgroundService> {
  /**
   * NotificationManager is not imported, so Java resolves it to the NotificationManager type of
   * this same package, not android.app.NotificationManager.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<BoundSensorResultObservable> sensorResultObservableProvider;

  /**
   * Both lock fields receive whatever lock object the provider returns; this injector neither
   * acquires nor releases them.
   */
  private final Provider<PowerManager.WakeLock> wakeLockProvider;

  private final Provider<WifiManager.WifiLock> wifiLockProvider;

  private final Provider<CheckSensorAvailability> checkSensorAvailabilityProvider;

  private final Provider<PowerSupplyReceiver> powerSupplyReceiverProvider;

  private final Provider<SmsReceiver> smsReceiverProvider;

  private final Provider<AutomaticExportReceiver> automaticExportReceiverProvider;

  /**
   * This is the package's own AlarmManager, not android.app.AlarmManager, because no import names
   * the platform class.
   */
  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<AutomaticExportScheduler> automaticExportSchedulerProvider;

  /**
   * MailChecker has a no-argument constructor and gets its dependencies by field injection, as
   * MailChecker_Factory shows.
   */
  private final Provider<MailChecker> mailCheckerProvider;

  /**
   * A ready-made android.app.Notification object, separate from the package's NotificationManager
   * above.
   */
  private final Provider<Notification> notificationProvider;

  private final Provider<DataDownloadTask> dataDownloadTaskProvider;

  /**
   * The same CheckRecalibrationTask type whose construction and six field injections appear in
   * CheckRecalibrationTask_Factory.
   */
  private final Provider<CheckRecalibrationTask> checkRecalibrationTaskProvider;

  private final Provider<AppVersionCheckerTask> appVersionCheckerTaskProvider;

  /**
   * Parameter order matches the field order and the order used in injectMembers; create passes the
   * same fifteen providers through unchanged.
   */
  public BackgroundService_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<BoundSensorResultObservable> sensorResultObservableProvider,
      Provider<PowerManager.WakeLock> wakeLockProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider,
      Provider<CheckSensorAvailability> checkSensorAvailabilityProvider,
      Provider<PowerSupplyReceiver> powerSupplyReceiverProvider,
      Provider<SmsReceiver> smsReceiverProvider,
      Provider<AutomaticExportReceiver> automaticExportReceiverProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<AutomaticExportScheduler> automaticExportSchedulerProvider,
      Provider<MailChecker> mailCheckerProvider,
      Provider<Notification> notificationProvider,
      Provider<DataDownloadTask> dataDownloadTaskProvider,
      Provider<CheckRecalibrationTask> checkRecalibrationTaskProvider,
      Provider<AppVersionCheckerTask> appVersionCheckerTaskProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.sensorResultObservableProvider = sensorResultObservableProvider;
    this.wakeLockProvider = wakeLockProvider;
    this.wifiLockProvider = wifiLockProvider;
    this.checkSensorAvailabilityProvider = checkSensorAvailabilityProvider;
    this.powerSupplyReceiverProvider = powerSupplyReceiverProvider;
    this.smsReceiverProvider = smsReceiverProvider;
    this.automaticExportReceiverProvider = automaticExportReceiverProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.automaticExportSchedulerProvider = automaticExportSchedulerProvider;
    this.mailCheckerProvider = mailCheckerProvider;
    this.notificationProvider = notificationProvider;
    this.dataDownloadTaskProvider = dataDownloadTaskProvider;
    this.checkRecalibrationTaskProvider = checkRecalibrationTaskProvider;
    this.appVersionCheckerTaskProvider = appVersionCheckerTaskProvider;
  }

  /**
   * Static entry point returning the interface type, so callers depend only on
   * MembersInjector<BackgroundService>.
   */
  public static MembersInjector<BackgroundService> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<BoundSensorResultObservable> sensorResultObservableProvider,
      Provider<PowerManager.WakeLock> wakeLockProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider,
      Provider<CheckSensorAvailability> checkSensorAvailabilityProvider,
      Provider<PowerSupplyReceiver> powerSupplyReceiverProvider,
      Provider<SmsReceiver> smsReceiverProvider,
      Provider<AutomaticExportReceiver> automaticExportReceiverProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<AutomaticExportScheduler> automaticExportSchedulerProvider,
      Provider<MailChecker> mailCheckerProvider,
      Provider<Notification> notificationProvider,
      Provider<DataDownloadTask> dataDownloadTaskProvider,
      Provider<CheckRecalibrationTask> checkRecalibrationTaskProvider,
      Provider<AppVersionCheckerTask> appVersionCheckerTaskProvider) {
    return new BackgroundService_MembersInjector(notificationManagerProvider, sensorResultObservableProvider, wakeLockProvider, wifiLockProvider, checkSensorAvailabilityProvider, powerSupplyReceiverProvider, smsReceiverProvider, automaticExportReceiverProvider, alarmManagerProvider, automaticExportSchedulerProvider, mailCheckerProvider, notificationProvider, dataDownloadTaskProvider, checkRecalibrationTaskProvider, appVersionCheckerTaskProvider);
  }

  @Override
  public void injectMembers(BackgroundService instance) {
    // Each provider is asked exactly once per call, just before its field is assigned, in
    // declaration order. If a provider throws, the earlier fields are already set and the later
    // ones keep their previous values, so the service can end up partly injected. Calling this
    // twice replaces every field with new provider results. Nothing the service registered or
    // acquired with the old objects is undone here.
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectSensorResultObservable(instance, sensorResultObservableProvider.get());
    injectWakeLock(instance, wakeLockProvider.get());
    injectWifiLock(instance, wifiLockProvider.get());
    injectCheckSensorAvailability(instance, checkSensorAvailabilityProvider.get());
    injectPowerSupplyReceiver(instance, powerSupplyReceiverProvider.get());
    injectSmsReceiver(instance, smsReceiverProvider.get());
    injectAutomaticExportReceiver(instance, automaticExportReceiverProvider.get());
    injectAlarmManager(instance, alarmManagerProvider.get());
    injectAutomaticExportScheduler(instance, automaticExportSchedulerProvider.get());
    injectMailChecker(instance, mailCheckerProvider.get());
    injectNotification(instance, notificationProvider.get());
    injectDataDownloadTask(instance, dataDownloadTaskProvider.get());
    injectCheckRecalibrationTask(instance, checkRecalibrationTaskProvider.get());
    injectAppVersionCheckerTask(instance, appVersionCheckerTaskProvider.get());
  }

  /**
   * Every setter below is a plain field write with no null check, so a null from a provider is
   * stored as it is. The fields must be visible from this package for these writes to compile.
   */
  public static void injectNotificationManager(BackgroundService instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectSensorResultObservable(BackgroundService instance,
      BoundSensorResultObservable sensorResultObservable) {
    instance.sensorResultObservable = sensorResultObservable;
  }

  public static void injectWakeLock(BackgroundService instance, PowerManager.WakeLock wakeLock) {
    instance.wakeLock = wakeLock;
  }

  public static void injectWifiLock(BackgroundService instance, WifiManager.WifiLock wifiLock) {
    instance.wifiLock = wifiLock;
  }

  public static void injectCheckSensorAvailability(BackgroundService instance,
      CheckSensorAvailability checkSensorAvailability) {
    instance.checkSensorAvailability = checkSensorAvailability;
  }

  public static void injectPowerSupplyReceiver(BackgroundService instance,
      PowerSupplyReceiver powerSupplyReceiver) {
    instance.powerSupplyReceiver = powerSupplyReceiver;
  }

  public static void injectSmsReceiver(BackgroundService instance, SmsReceiver smsReceiver) {
    instance.smsReceiver = smsReceiver;
  }

  public static void injectAutomaticExportReceiver(BackgroundService instance,
      AutomaticExportReceiver automaticExportReceiver) {
    instance.automaticExportReceiver = automaticExportReceiver;
  }

  /**
   * Takes the package's AlarmManager, so passing an android.app.AlarmManager here would not
   * compile.
   */
  public static void injectAlarmManager(BackgroundService instance, AlarmManager alarmManager) {
    instance.alarmManager = alarmManager;
  }

  public static void injectAutomaticExportScheduler(BackgroundService instance,
      AutomaticExportScheduler automaticExportScheduler) {
    instance.automaticExportScheduler = automaticExportScheduler;
  }

  public static void injectMailChecker(BackgroundService instance, MailChecker mailChecker) {
    instance.mailChecker = mailChecker;
  }

  public static void injectNotification(BackgroundService instance, Notification notification) {
    instance.notification = notification;
  }

  public static void injectDataDownloadTask(BackgroundService instance,
      DataDownloadTask dataDownloadTask) {
    instance.dataDownloadTask = dataDownloadTask;
  }

  public static void injectCheckRecalibrationTask(BackgroundService instance,
      CheckRecalibrationTask checkRecalibrationTask) {
    instance.checkRecalibrationTask = checkRecalibrationTask;
  }

  public static void injectAppVersionCheckerTask(BackgroundService instance,
      AppVersionCheckerTask appVersionCheckerTask) {
    instance.appVersionCheckerTask = appVersionCheckerTask;
  }
}
