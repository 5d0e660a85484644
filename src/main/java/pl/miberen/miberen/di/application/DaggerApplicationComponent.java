/*
 * Builds and hands out the app's object graph: the root component keeps the modules passed in
 * through Builder, sets up shared and per-request providers in initialize, and fills fields of
 * Android classes through its inject methods. Four nested component classes, created by the plus
 * methods, read the root's provider fields directly, so anything wrapped in DoubleCheck at the
 * root (dispatchers, observables, alarm, export-scheduling and mail managers, Retrofit) is one
 * instance across all of them. Objects made by the private get methods are new on every call.
 * Construction must run initialize before any inject or plus call reads a provider field.
 */
package pl.miberen.miberen.di.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.SmsManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import flow.Flow;

import javax.inject.Provider;

import pl.miberen.miberen.Application_MembersInjector;
import pl.miberen.miberen.di.application.activity.main.MainActivityComponent;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule_ProvideActivityFactory;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule_ProvideExportPresenterFactory;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule_ProvideFlowFactory;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule_ProvideNotificationPresenterFactory;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule_ProvideReadingsPresenterFactory;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule_ProvideSearchPresenterFactory;
import pl.miberen.miberen.di.application.activity.main.MainActivityModule_ProvideThresholdsPresenterFactory;
import pl.miberen.miberen.di.application.activity.main.details.DetailsScreenComponent;
import pl.miberen.miberen.di.application.activity.main.details.DetailsScreenModule;
import pl.miberen.miberen.di.application.activity.main.details.DetailsScreenModule_ProvideKeyFactory;
import pl.miberen.miberen.di.application.activity.main.document.DocumentScreenComponent;
import pl.miberen.miberen.di.application.activity.main.document.DocumentScreenModule;
import pl.miberen.miberen.di.application.activity.main.document.DocumentScreenModule_ProvideKeyFactory;
import pl.miberen.miberen.di.application.service.AlarmDeviceModule;
import pl.miberen.miberen.di.application.service.AlarmDeviceModule_ProvideAudioManagerFactory;
import pl.miberen.miberen.di.application.service.AlarmServiceComponent;
import pl.miberen.miberen.di.application.service.BackgroundServiceComponent;
import pl.miberen.miberen.di.application.service.BluetoothDeviceModule;
import pl.miberen.miberen.di.application.service.BluetoothDeviceModule_ProvideBluetoothAdapterFactory;
import pl.miberen.miberen.di.application.service.BluetoothDeviceModule_ProvideBluetoothScannerFactory;
import pl.miberen.miberen.di.application.service.BluetoothDeviceModule_ProvideScannerBuilderFactory;
import pl.miberen.miberen.di.application.service.BluetoothServiceComponent;
import pl.miberen.miberen.di.application.service.ServiceModule;
import pl.miberen.miberen.di.application.service.ServiceModule_ProvideForegroundNotificationFactory;
import pl.miberen.miberen.di.application.service.ServiceModule_ProvideNotificationManagerFactory;
import pl.miberen.miberen.di.application.service.ServiceModule_ProvideWakeLockFactory;
import pl.miberen.miberen.di.application.service.ServiceModule_ProvideWifiLockFactory;
import pl.miberen.miberen.domain.cache.BinarySensorMeasurementsCache;
import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner;
import pl.miberen.miberen.domain.remote.email.EmailSender;
import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.remote.update.UpdateManager;
import pl.miberen.miberen.domain.repository.FilenameRepository;
import pl.miberen.miberen.domain.repository.MailRepository;
import pl.miberen.miberen.domain.repository.MeasurementRepository;
import pl.miberen.miberen.domain.repository.NotificationRepository;
import pl.miberen.miberen.domain.repository.RepositoryTransaction;
import pl.miberen.miberen.domain.repository.RepositoryUtils;
import pl.miberen.miberen.domain.repository.SensorRepository;
import pl.miberen.miberen.domain.repository.ThresholdRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;
import pl.miberen.miberen.domain.usecase.alert.DeleteAlertUseCase;
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAlarmTypeAndSlot;
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAndAlarmType;
import pl.miberen.miberen.domain.usecase.alert.InsertAlertUseCase;
import pl.miberen.miberen.domain.usecase.alert.UpdateAlertUseCase;
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanForAllUseCase;
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanUseCase;
import pl.miberen.miberen.domain.usecase.bluetooth.StopBluetoothScanUseCase;
import pl.miberen.miberen.domain.usecase.callback.ProcessSensorCallbackUseCase;
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorBeforeDateUseCase;
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorInDateRangeUseCase;
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase;
import pl.miberen.miberen.domain.usecase.logs.ZipLogsUseCase;
import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase;
import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase_Factory;
import pl.miberen.miberen.domain.usecase.mail.DeleteMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.DeleteMailUseCase_Factory;
import pl.miberen.miberen.domain.usecase.mail.GetAllMailsUseCase;
import pl.miberen.miberen.domain.usecase.mail.GetAllMailsUseCase_Factory;
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase_Factory;
import pl.miberen.miberen.domain.usecase.mail.UpdateMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.UpdateMailUseCase_Factory;
import pl.miberen.miberen.domain.usecase.measurement.GetFirstPeriodicMeasurementUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase_Factory;
import pl.miberen.miberen.domain.usecase.measurement.GetLatestMeasurementsOnSlotUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorBeforeDateUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorInDateRangeUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetPeriodicMeasurementsForSensorUseCase;
import pl.miberen.miberen.domain.usecase.measurement.InsertMeasurementUseCase;
import pl.miberen.miberen.domain.usecase.measurement.UpdateMeasurementUseCase;
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase;
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetLastMeasurementFrequencyUseCase;
import pl.miberen.miberen.domain.usecase.measurementfrequency.SaveMeasurementFrequencyUseCase;
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase;
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase_Factory;
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase_Factory;
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase;
import pl.miberen.miberen.domain.usecase.notification.InsertNotificationUseCase;
import pl.miberen.miberen.domain.usecase.notification.UpdateNotificationUseCase;
import pl.miberen.miberen.domain.usecase.remote.DownloadFileUseCase;
import pl.miberen.miberen.domain.usecase.remote.DownloadFileUseCase_Factory;
import pl.miberen.miberen.domain.usecase.remote.GetApplicationVersionsUseCase;
import pl.miberen.miberen.domain.usecase.remote.GetUserIdUseCase;
import pl.miberen.miberen.domain.usecase.sensor.DeleteSensorUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase_Factory;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsWaitingForCalibrationReminderUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsToDisplayUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase;
import pl.miberen.miberen.domain.usecase.sensor.SynchronizeMeasurementsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdsUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase_Factory;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdsForMeasurementsUseCase;
import pl.miberen.miberen.domain.usecase.threshold.UpdateThresholdUseCase;
import pl.miberen.miberen.export.ExportManager;
import pl.miberen.miberen.export.ExportManager_Factory;
import pl.miberen.miberen.export.ExportManager_MembersInjector;
import pl.miberen.miberen.export.csv.CsvBuilder;
import pl.miberen.miberen.export.csv.CsvBuilder_Factory;
import pl.miberen.miberen.export.csv.CsvBuilder_MembersInjector;
import pl.miberen.miberen.export.pdf.PdfReportFullBuilder;
import pl.miberen.miberen.export.pdf.PdfReportFullBuilder_Factory;
import pl.miberen.miberen.export.pdf.PdfReportFullBuilder_MembersInjector;
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsFullBuilder;
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsShortBuilder;
import pl.miberen.miberen.export.pdf.PdfReportShortBuilder;
import pl.miberen.miberen.export.pdf.PdfReportShortBuilder_Factory;
import pl.miberen.miberen.export.pdf.PdfReportShortBuilder_MembersInjector;
import pl.miberen.miberen.export.utils.RowsProvider;
import pl.miberen.miberen.export.utils.RowsProvider_Factory;
import pl.miberen.miberen.export.utils.RowsProvider_MembersInjector;
import pl.miberen.miberen.observable.BluetoothServiceObservable;
import pl.miberen.miberen.observable.BluetoothServiceObservable_Factory;
import pl.miberen.miberen.observable.BoundSensorResultObservable;
import pl.miberen.miberen.observable.BoundSensorResultObservable_Factory;
import pl.miberen.miberen.observable.ScanStatusObservable;
import pl.miberen.miberen.observable.ScanStatusObservable_Factory;
import pl.miberen.miberen.observable.SearchSensorResultObservable;
import pl.miberen.miberen.observable.SearchSensorResultObservable_Factory;
import pl.miberen.miberen.remote.update.RetrofitApi;
import pl.miberen.miberen.service.alarm.AlarmService;
import pl.miberen.miberen.service.alarm.AlarmService_MembersInjector;
import pl.miberen.miberen.service.background.AlarmManager;
import pl.miberen.miberen.service.background.AlarmManager_Factory;
import pl.miberen.miberen.service.background.BackgroundService;
import pl.miberen.miberen.service.background.BackgroundService_MembersInjector;
import pl.miberen.miberen.service.background.CheckRecalibrationTask;
import pl.miberen.miberen.service.background.CheckRecalibrationTask_Factory;
import pl.miberen.miberen.service.background.CheckRecalibrationTask_MembersInjector;
import pl.miberen.miberen.service.background.CheckSensorAvailability;
import pl.miberen.miberen.service.background.MailChecker;
import pl.miberen.miberen.service.background.MailChecker_Factory;
import pl.miberen.miberen.service.background.NotificationManager_Factory;
import pl.miberen.miberen.service.background.NotificationManager_MembersInjector;
import pl.miberen.miberen.service.background.NotificationSender;
import pl.miberen.miberen.service.background.NotificationSender_Factory;
import pl.miberen.miberen.service.background.NotificationSender_MembersInjector;
import pl.miberen.miberen.service.background.SensorNotificationManager;
import pl.miberen.miberen.service.background.SensorNotificationManager_Factory;
import pl.miberen.miberen.service.background.SensorNotificationManager_MembersInjector;
import pl.miberen.miberen.service.background.datadownload.DataDownloadTask;
import pl.miberen.miberen.service.background.datadownload.DataDownloadTask_Factory;
import pl.miberen.miberen.service.background.datadownload.DataDownloadTask_MembersInjector;
import pl.miberen.miberen.service.background.export.AutomaticExportManager;
import pl.miberen.miberen.service.background.export.AutomaticExportManager_Factory;
import pl.miberen.miberen.service.background.export.AutomaticExportManager_MembersInjector;
import pl.miberen.miberen.service.background.export.AutomaticExportReceiver;
import pl.miberen.miberen.service.background.export.AutomaticExportReceiver_Factory;
import pl.miberen.miberen.service.background.export.AutomaticExportReceiver_MembersInjector;
import pl.miberen.miberen.service.background.export.AutomaticExportScheduler;
import pl.miberen.miberen.service.background.export.AutomaticExportScheduler_Factory;
import pl.miberen.miberen.service.background.power.PowerNotificationManager;
import pl.miberen.miberen.service.background.power.PowerNotificationManager_Factory;
import pl.miberen.miberen.service.background.power.PowerNotificationManager_MembersInjector;
import pl.miberen.miberen.service.background.power.PowerSupplyManager;
import pl.miberen.miberen.service.background.power.PowerSupplyReceiver;
import pl.miberen.miberen.service.background.power.PowerSupplyReceiver_Factory;
import pl.miberen.miberen.service.background.power.PowerSupplyReceiver_MembersInjector;
import pl.miberen.miberen.service.background.receivers.ReceivedSmsManager;
import pl.miberen.miberen.service.background.receivers.ReceivedSmsManager_Factory;
import pl.miberen.miberen.service.background.receivers.SmsReceiver;
import pl.miberen.miberen.service.background.receivers.SmsReceiver_Factory;
import pl.miberen.miberen.service.background.receivers.SmsReceiver_MembersInjector;
import pl.miberen.miberen.service.background.update.AppVersionCheckerTask;
import pl.miberen.miberen.service.background.update.AppVersionCheckerTask_Factory;
import pl.miberen.miberen.service.background.update.AppVersionCheckerTask_MembersInjector;
import pl.miberen.miberen.service.bluetooth.BluetoothErrorHandler;
import pl.miberen.miberen.service.bluetooth.BluetoothManager;
import pl.miberen.miberen.service.bluetooth.BluetoothManager_Factory;
import pl.miberen.miberen.service.bluetooth.BluetoothService;
import pl.miberen.miberen.service.bluetooth.BluetoothService_MembersInjector;
import pl.miberen.miberen.service.bluetooth.BluetoothStateReceiver;
import pl.miberen.miberen.service.bluetooth.CheckBluetoothStateTask;
import pl.miberen.miberen.service.bluetooth.ServiceScanManager;
import pl.miberen.miberen.service.bluetooth.ServiceScanManager_Factory;
import pl.miberen.miberen.service.bluetooth.ServiceScanManager_MembersInjector;
import pl.miberen.miberen.ui.alarm.AlarmActivity;
import pl.miberen.miberen.ui.alarm.AlarmActivity_MembersInjector;
import pl.miberen.miberen.ui.alarm.utils.AlarmCache;
import pl.miberen.miberen.ui.main.MainActivity;
import pl.miberen.miberen.ui.main.MainActivity_MembersInjector;
import pl.miberen.miberen.ui.main.details.DetailsKey;
import pl.miberen.miberen.ui.main.details.DetailsScreen;
import pl.miberen.miberen.ui.main.details.DetailsScreen_MembersInjector;
import pl.miberen.miberen.ui.main.details.pages.chart.Charts;
import pl.miberen.miberen.ui.main.details.pages.chart.Charts_MembersInjector;
import pl.miberen.miberen.ui.main.details.pages.chart.dialogs.ChartDialog;
import pl.miberen.miberen.ui.main.details.pages.chart.dialogs.ChartDialog_MembersInjector;
import pl.miberen.miberen.ui.main.details.pages.export.Export;
import pl.miberen.miberen.ui.main.details.pages.export.ExportContract;
import pl.miberen.miberen.ui.main.details.pages.export.ExportPresenter;
import pl.miberen.miberen.ui.main.details.pages.export.ExportPresenter_Factory;
import pl.miberen.miberen.ui.main.details.pages.export.ExportPresenter_MembersInjector;
import pl.miberen.miberen.ui.main.details.pages.export.Export_MembersInjector;
import pl.miberen.miberen.ui.main.details.pages.limits.Thresholds;
import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsContract;
import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsPresenter;
import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsPresenter_Factory;
import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsPresenter_MembersInjector;
import pl.miberen.miberen.ui.main.details.pages.limits.Thresholds_MembersInjector;
import pl.miberen.miberen.ui.main.dialogs.encryption.EncryptionKeyDialog;
import pl.miberen.miberen.ui.main.dialogs.encryption.EncryptionKeyDialog_MembersInjector;
import pl.miberen.miberen.ui.main.dialogs.warranty.WarrantyDialog;
import pl.miberen.miberen.ui.main.dialogs.warranty.WarrantyDialog_MembersInjector;
import pl.miberen.miberen.ui.main.document.DocumentKey;
import pl.miberen.miberen.ui.main.document.DocumentScreen;
import pl.miberen.miberen.ui.main.document.DocumentScreen_MembersInjector;
import pl.miberen.miberen.ui.main.notification.NotificationContract;
import pl.miberen.miberen.ui.main.notification.NotificationPresenter;
import pl.miberen.miberen.ui.main.notification.NotificationPresenter_Factory;
import pl.miberen.miberen.ui.main.notification.NotificationPresenter_MembersInjector;
import pl.miberen.miberen.ui.main.notification.NotificationsScreen;
import pl.miberen.miberen.ui.main.notification.NotificationsScreen_MembersInjector;
import pl.miberen.miberen.ui.main.notification.dialogs.EditNotificationDialog;
import pl.miberen.miberen.ui.main.notification.dialogs.EditNotificationDialog_MembersInjector;
import pl.miberen.miberen.ui.main.readings.ReadingsContract;
import pl.miberen.miberen.ui.main.readings.ReadingsPresenter;
import pl.miberen.miberen.ui.main.readings.ReadingsPresenter_Factory;
import pl.miberen.miberen.ui.main.readings.ReadingsPresenter_MembersInjector;
import pl.miberen.miberen.ui.main.readings.ReadingsScreen;
import pl.miberen.miberen.ui.main.readings.ReadingsScreen_MembersInjector;
import pl.miberen.miberen.ui.main.readings.dialogs.DeleteConfirmDialog;
import pl.miberen.miberen.ui.main.readings.dialogs.DeleteConfirmDialog_MembersInjector;
import pl.miberen.miberen.ui.main.readings.dialogs.PasswordProtectDialog;
import pl.miberen.miberen.ui.main.readings.dialogs.PasswordProtectDialog_MembersInjector;
import pl.miberen.miberen.ui.main.search.SearchContract;
import pl.miberen.miberen.ui.main.search.SearchPresenter;
import pl.miberen.miberen.ui.main.search.SearchPresenter_Factory;
import pl.miberen.miberen.ui.main.search.SearchPresenter_MembersInjector;
import pl.miberen.miberen.ui.main.search.SearchScreen;
import pl.miberen.miberen.ui.main.search.SearchScreen_MembersInjector;
import pl.miberen.miberen.ui.main.search.dialogs.RecalibrationDialogs;
import pl.miberen.miberen.ui.main.search.dialogs.RecalibrationDialogs_Factory;
import pl.miberen.miberen.ui.main.search.dialogs.RecalibrationDialogs_MembersInjector;
import pl.miberen.miberen.ui.main.settings.dialogs.ErrorLogDialog;
import pl.miberen.miberen.ui.main.settings.dialogs.ErrorLogDialog_MembersInjector;
import pl.miberen.miberen.ui.main.settings.dialogs.ExportSettingsDialog;
import pl.miberen.miberen.ui.main.settings.dialogs.ExportSettingsDialog_MembersInjector;
import pl.miberen.miberen.ui.main.settings.dialogs.GmailDialog;
import pl.miberen.miberen.ui.main.settings.dialogs.GmailDialog_MembersInjector;
import pl.miberen.miberen.ui.main.settings.fragments.AboutSettingsFragment;
import pl.miberen.miberen.ui.main.settings.fragments.AboutSettingsFragment_MembersInjector;
import pl.miberen.miberen.ui.main.settings.fragments.ExportSettingsFragment;
import pl.miberen.miberen.ui.main.settings.fragments.ExportSettingsFragment_MembersInjector;
import pl.miberen.miberen.ui.main.settings.fragments.MainSettingsFragment;
import pl.miberen.miberen.ui.main.settings.fragments.MainSettingsFragment_MembersInjector;
import pl.miberen.miberen.ui.main.utils.PermissionManager;
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer;
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer_MembersInjector;
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar;
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar_MembersInjector;
import pl.miberen.miberen.utils.AppVersionsPreferences;
import pl.miberen.miberen.utils.EncryptionKeyPreferences;
import pl.miberen.miberen.utils.SharedPreferencesManager;
import pl.miberen.miberen.utils.SharedPreferencesManager_Factory;
import pl.miberen.miberen.utils.SharedPreferencesManager_MembersInjector;
import pl.miberen.miberen.utils.update.AppDownloader;
import pl.miberen.miberen.utils.update.AppDownloader_Factory;
import pl.miberen.sdk.api.scan.ScannerBuilder;

/**
 * Root component; its constructor is private, so instances come only from builder().build(), and
 * the nested component classes are inner classes that read this instance's fields.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Kept so the private get methods can call module factory methods directly instead of going
   * through a provider; it is the same object the providers created in initialize captured.
   */
  private final ApplicationModule applicationModule;

  /**
   * Read only by getZipLogsUseCase in the main activity component, to obtain storage; initialize
   * receives it but assigns no provider from it.
   */
  private final DeviceModule deviceModule;

  /**
   * Source of every repository; the get methods call its factory methods at each construction, so
   * each use case gets whatever the module method returns then, with no caching added in this
   * class.
   */
  private final RepositoryModuleDbFlow repositoryModuleDbFlow;

  /**
   * Supplies the statistics manager, email sender factory, auth manager, Retrofit API and update
   * manager.
   */
  private final RemoteModule remoteModule;

  /**
   * Not wrapped in DoubleCheck; it is handed to the factories that take a Provider, including the
   * device providers of the three service components, while direct injections call the module
   * method instead.
   */
  private Provider<Application> provideApplicationContextProvider;

  /**
   * Not memoized; fed to the AlarmManager, SharedPreferencesManager, AutomaticExportScheduler,
   * MailChecker and Retrofit factories, whereas direct field injections call the module method
   * each time.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Memoized in initialize; AlarmActivity receives it directly and AlarmManager receives it
   * through its factory, so both hold the same cache.
   */
  private Provider<AlarmCache> provideAlarmCacheProvider;

  /**
   * Memoized; most repository-backed use cases take this dispatcher provider as their first
   * constructor argument, so they all share one instance.
   */
  private Provider<DbDispatcherProvider> provideDbDispatcherProvider;

  /**
   * Memoized; passed to nearly every use case and also straight to MainActivity and ChartDialog.
   */
  private Provider<MainDispatcherProvider> provideMainDispatcherProvider;

  /**
   * Not memoized; its only consumer is getThresholdByIdUseCaseProvider, since the get methods
   * fetch the repository from the module directly.
   */
  private Provider<ThresholdRepository> provideThresholdRepositoryProvider;

  /**
   * Each get() builds a new use case; its only consumer is the AlarmManager factory.
   */
  private Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider;

  /**
   * Memoized at the root, so AlarmActivity, AlarmService and BackgroundService all receive the
   * same AlarmManager.
   */
  private Provider<AlarmManager> alarmManagerProvider;

  /**
   * Memoized; one observable reaches AlarmActivity, ReadingsPresenter, ChartDialog,
   * ReceivedSmsManager, BackgroundService, SensorNotificationManager and ServiceScanManager.
   */
  private Provider<BoundSensorResultObservable> boundSensorResultObservableProvider;

  /**
   * Not memoized; read only by the ReceivedSmsManager factory, while NotificationSender gets its
   * SmsManager from the module method directly.
   */
  private Provider<SmsManager> provideSmsManagerProvider;

  /**
   * Not memoized; its one consumer is the provider of
   * GetLastNonRestoredMeasurementsForSensorUseCase.
   */
  private Provider<MeasurementRepository> provideMeasurementRepositoryProvider;

  /**
   * Read only by the ReceivedSmsManager factory; AlarmActivity and SensorNotificationManager use
   * the get method instead.
   */
  private Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider;

  /**
   * Not memoized; feeds only getAllSensorsUseCaseProvider.
   */
  private Provider<SensorRepository> provideSensorRepositoryProvider;

  /**
   * Read only by the ReceivedSmsManager factory; every other consumer calls
   * getGetAllSensorsUseCase.
   */
  private Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  /**
   * Read only by the ReceivedSmsManager factory; other consumers receive a new StatisticsManager
   * from getStatisticsManager.
   */
  private Provider<StatisticsManager> provideStatisticsManagerProvider;

  /**
   * Not memoized; shared by the two notification use-case providers below it.
   */
  private Provider<NotificationRepository> provideNotificationRepositoryProvider;

  /**
   * Feeds ReceivedSmsManager only; NotificationPresenter and CheckRecalibrationTask use
   * getGetAllNotificationsUseCase.
   */
  private Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  /**
   * Feeds ReceivedSmsManager only; NotificationPresenter uses getDeleteNotificationUseCase.
   */
  private Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider;

  /**
   * Memoized, so the SmsReceiver injected at the root and the one built inside the background
   * service component share a single ReceivedSmsManager.
   */
  private Provider<ReceivedSmsManager> receivedSmsManagerProvider;

  /**
   * Memoized; the dispatcher given to mail sending, log zipping, remote calls, Bluetooth scan use
   * cases and the alert use cases.
   */
  private Provider<PoolDispatcherProvider> providePoolDispatcherProvider;

  /**
   * Memoized at the root; its only consumer is ProcessSensorCallbackUseCase in the Bluetooth
   * component, and because the field lives here the same cache survives when a new Bluetooth
   * component is created.
   */
  private Provider<BinarySensorMeasurementsCache> provideBinarySensorMeasurementsCacheProvider;

  /**
   * Memoized; ServiceScanManager and SearchPresenter receive the same instance.
   */
  private Provider<SearchSensorResultObservable> searchSensorResultObservableProvider;

  private Provider<ScanStatusObservable> scanStatusObservableProvider;

  /**
   * Memoized; one instance reaches MainActivity, SearchPresenter, ReadingsPresenter,
   * EncryptionKeyDialog, BluetoothService and BluetoothStateReceiver.
   */
  private Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider;

  /**
   * Not memoized, so each get() yields a new manager; read only by the AppDownloader and
   * AutomaticExportScheduler factories.
   */
  private Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Not memoized; fed to the two mail-deleting use-case providers.
   */
  private Provider<RepositoryTransaction> provideRepositoryTransactionProvider;

  /**
   * Not memoized; shared by the three mail use-case providers that need file names.
   */
  private Provider<FilenameRepository> provideFilenameRepositoryProvider;

  /**
   * Not memoized; shared by the four mail use-case providers below.
   */
  private Provider<MailRepository> provideMailRepositoryProvider;

  /**
   * Read only by the AutomaticExportScheduler factory; AboutSettingsFragment uses
   * getDeleteAllMailsUseCase instead.
   */
  private Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider;

  /**
   * Memoized; ExportSettingsDialog, AutomaticExportManager and BackgroundService receive one
   * scheduler.
   */
  private Provider<AutomaticExportScheduler> automaticExportSchedulerProvider;

  /**
   * Feeds MailChecker only.
   */
  private Provider<DeleteMailUseCase> deleteMailUseCaseProvider;

  /**
   * Feeds MailChecker only.
   */
  private Provider<GetAllMailsUseCase> getAllMailsUseCaseProvider;

  /**
   * Feeds MailChecker only.
   */
  private Provider<UpdateMailUseCase> updateMailUseCaseProvider;

  /**
   * Not memoized; feeds sendMailUseCaseProvider.
   */
  private Provider<EmailSender.Factory> provideEmailSenderFactoryProvider;

  /**
   * Feeds MailChecker only; GmailDialog uses getSendMailUseCase.
   */
  private Provider<SendMailUseCase> sendMailUseCaseProvider;

  /**
   * Memoized at the root, so repeated BackgroundService injections, even through separate
   * background components, receive the same MailChecker.
   */
  private Provider<MailChecker> mailCheckerProvider;

  /**
   * Memoized; one RetrofitApi backs every UpdateManager built in this class.
   */
  private Provider<RetrofitApi> provideRetrofitProvider;

  /**
   * Not memoized; read only by the AppDownloader factory, while direct injections call the module
   * method.
   */
  private Provider<PackageInfo> providePackageInfoProvider;

  /**
   * Not memoized; every get() wraps the one memoized RetrofitApi, and its only consumer is
   * DownloadFileUseCase in the main activity component.
   */
  private Provider<UpdateManager> provideUpdateManagerProvider;

  /**
   * Parameter order is application, repository, remote, device, which differs from the field
   * declaration order; Builder.build passes them in this order.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam,
      RepositoryModuleDbFlow repositoryModuleDbFlowParam, RemoteModule remoteModuleParam,
      DeviceModule deviceModuleParam) {
    // The module fields are assigned before initialize so the get methods can read them;
    // initialize itself uses the parameters.
    this.applicationModule = applicationModuleParam;
    this.repositoryModuleDbFlow = repositoryModuleDbFlowParam;
    this.remoteModule = remoteModuleParam;
    this.deviceModule = deviceModuleParam;
    // Must stay the last step: every inject and plus method reads provider fields that stay null
    // until initialize returns.
    initialize(applicationModuleParam, repositoryModuleDbFlowParam, remoteModuleParam, deviceModuleParam);

  }

  /**
   * Only way to obtain a component, since the constructor is private; see Builder.build for which
   * modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new use case on each call with the shared dispatchers and a repository taken straight
   * from the module, bypassing provideMeasurementRepositoryProvider; AlarmActivity and
   * SensorNotificationManager each get their own copy.
   */
  private GetLastNonRestoredMeasurementsForSensorUseCase getGetLastNonRestoredMeasurementsForSensorUseCase(
      ) {
    return new GetLastNonRestoredMeasurementsForSensorUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
  }

  /**
   * New on each call; AlarmActivity, both RowsProvider variants and NotificationManager each
   * receive a separate instance.
   */
  private GetThresholdByIdUseCase getGetThresholdByIdUseCase() {
    return new GetThresholdByIdUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow));
  }

  /**
   * New on each call; reached from the inner components as well, for example by ReadingsPresenter,
   * ExportManager, DataDownloadTask, PowerNotificationManager and SensorNotificationManager.
   */
  private GetAllSensorsUseCase getGetAllSensorsUseCase() {
    return new GetAllSensorsUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow));
  }

  /**
   * Asks the module for the PowerManager using the application context, on every call;
   * MainActivity is its only caller.
   */
  private PowerManager getPowerManager() {
    return ApplicationModule_ProvidePowerManagerFactory.providePowerManager(applicationModule, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
  }

  /**
   * Unlike sharedPreferencesManagerProvider, this creates the manager with no constructor
   * arguments and then sets application and preferences through field injection; each caller
   * (Application, MainActivity, MainSettingsFragment, AutomaticExportManager,
   * AppVersionCheckerTask) receives a distinct manager.
   */
  private SharedPreferencesManager getSharedPreferencesManager() {
    return injectSharedPreferencesManager(SharedPreferencesManager_Factory.newInstance());
  }

  /**
   * New on each call, with transaction, file name and mail repositories from the module;
   * AboutSettingsFragment reaches it through an explicit reference to this outer class.
   */
  private DeleteAllMailsUseCase getDeleteAllMailsUseCase() {
    return new DeleteAllMailsUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.provideRepositoryTransaction(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory.provideFilenameRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideMailRepositoryFactory.provideMailRepository(repositoryModuleDbFlow));
  }

  /**
   * Needs the application context; its only caller is ZipLogsUseCase in the main activity
   * component.
   */
  private RepositoryUtils getRepositoryUtils() {
    return RepositoryModuleDbFlow_ProvideRepositoryUtilsFactory.provideRepositoryUtils(repositoryModuleDbFlow, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
  }

  /**
   * Runs on the pool dispatcher rather than the db dispatcher used by repository use cases; the
   * sender factory comes from the remote module on each call.
   */
  private SendMailUseCase getSendMailUseCase() {
    return new SendMailUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), RemoteModule_ProvideEmailSenderFactoryFactory.provideEmailSenderFactory(remoteModule));
  }

  /**
   * New on each call; NotificationPresenter is its caller.
   */
  private DeleteNotificationUseCase getDeleteNotificationUseCase() {
    return new DeleteNotificationUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory.provideNotificationRepository(repositoryModuleDbFlow));
  }

  /**
   * New on each call; NotificationPresenter and CheckRecalibrationTask each get their own.
   */
  private GetAllNotificationsUseCase getGetAllNotificationsUseCase() {
    return new GetAllNotificationsUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory.provideNotificationRepository(repositoryModuleDbFlow));
  }

  /**
   * Not memoized: NotificationPresenter, ExportManager, ChartDialog, ExportSettingsDialog,
   * MainActivity and CheckRecalibrationTask each receive a new StatisticsManager.
   */
  private StatisticsManager getStatisticsManager() {
    return RemoteModule_ProvideStatisticsManagerFactory.provideStatisticsManager(remoteModule, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
  }

  /**
   * Builds an UpdateManager around the single RetrofitApi, so Retrofit is created at most once
   * however often this runs.
   */
  private UpdateManager getUpdateManager() {
    return RemoteModule_ProvideUpdateManagerFactory.provideUpdateManager(remoteModule, provideRetrofitProvider.get());
  }

  /**
   * Assigns every root provider in dependency order: each create call captures the provider fields
   * already set, so a provider must be assigned above any line that passes it on, or that line
   * would capture null and fail only at the first get().
   */
  private void initialize(final ApplicationModule applicationModuleParam,
      final RepositoryModuleDbFlow repositoryModuleDbFlowParam,
      final RemoteModule remoteModuleParam, final DeviceModule deviceModuleParam) {
    // Set first because the AlarmManager, statistics, export scheduler and mail checker factories,
    // and all three service components, capture it.
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam);
    this.provideSharedPreferencesProvider = ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam);
    // DoubleCheck builds the object lazily at the first get() and returns that same instance
    // afterwards, using double-checked locking across threads.
    this.provideAlarmCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideAlarmCacheFactory.create(applicationModuleParam));
    // Both dispatcher providers must be assigned before any use-case factory below captures them.
    this.provideDbDispatcherProvider = DoubleCheck.provider(ApplicationModule_ProvideDbDispatcherProviderFactory.create(applicationModuleParam));
    this.provideMainDispatcherProvider = DoubleCheck.provider(ApplicationModule_ProvideMainDispatcherProviderFactory.create(applicationModuleParam));
    this.provideThresholdRepositoryProvider = RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.create(repositoryModuleDbFlowParam);
    // Not memoized, so each get() builds a new use case; the dispatchers inside stay shared
    // because their providers are memoized.
    this.getThresholdByIdUseCaseProvider = GetThresholdByIdUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideThresholdRepositoryProvider);
    // Nothing is constructed here; the AlarmManager is built at the first get(), which is when its
    // four providers are first read.
    this.alarmManagerProvider = DoubleCheck.provider(AlarmManager_Factory.create(provideApplicationContextProvider, provideSharedPreferencesProvider, provideAlarmCacheProvider, getThresholdByIdUseCaseProvider));
    // Needs no dependencies; memoized so every subscriber and publisher share one observable.
    this.boundSensorResultObservableProvider = DoubleCheck.provider(BoundSensorResultObservable_Factory.create());
    this.provideSmsManagerProvider = ApplicationModule_ProvideSmsManagerFactory.create(applicationModuleParam);
    this.provideMeasurementRepositoryProvider = RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.create(repositoryModuleDbFlowParam);
    this.getLastNonRestoredMeasurementsForSensorUseCaseProvider = GetLastNonRestoredMeasurementsForSensorUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideMeasurementRepositoryProvider);
    this.provideSensorRepositoryProvider = RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.create(repositoryModuleDbFlowParam);
    this.getAllSensorsUseCaseProvider = GetAllSensorsUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideSensorRepositoryProvider);
    this.provideStatisticsManagerProvider = RemoteModule_ProvideStatisticsManagerFactory.create(remoteModuleParam, provideApplicationContextProvider);
    this.provideNotificationRepositoryProvider = RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory.create(repositoryModuleDbFlowParam);
    this.getAllNotificationsUseCaseProvider = GetAllNotificationsUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideNotificationRepositoryProvider);
    this.deleteNotificationUseCaseProvider = DeleteNotificationUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideNotificationRepositoryProvider);
    // Built from ten providers; because it is memoized, the unmemoized use cases among them are
    // created once, when the manager is first requested through either SmsReceiver path.
    this.receivedSmsManagerProvider = DoubleCheck.provider(ReceivedSmsManager_Factory.create(provideSmsManagerProvider, provideApplicationContextProvider, getLastNonRestoredMeasurementsForSensorUseCaseProvider, provideDbDispatcherProvider, provideMainDispatcherProvider, getAllSensorsUseCaseProvider, provideStatisticsManagerProvider, boundSensorResultObservableProvider, getAllNotificationsUseCaseProvider, deleteNotificationUseCaseProvider));
    // Assigned here but above sendMailUseCaseProvider, which captures it.
    this.providePoolDispatcherProvider = DoubleCheck.provider(ApplicationModule_ProvidePoolDispatcherProviderFactory.create(applicationModuleParam));
    this.provideBinarySensorMeasurementsCacheProvider = DoubleCheck.provider(RepositoryModuleDbFlow_ProvideBinarySensorMeasurementsCacheFactory.create(repositoryModuleDbFlowParam));
    this.searchSensorResultObservableProvider = DoubleCheck.provider(SearchSensorResultObservable_Factory.create());
    // Shared by MiberenToolbar and ServiceScanManager, so the toolbar shows the scan state of the
    // running scan manager.
    this.scanStatusObservableProvider = DoubleCheck.provider(ScanStatusObservable_Factory.create());
    this.bluetoothServiceObservableProvider = DoubleCheck.provider(BluetoothServiceObservable_Factory.create());
    // Not memoized, so AppDownloader and AutomaticExportScheduler each get their own manager when
    // they are built.
    this.sharedPreferencesManagerProvider = SharedPreferencesManager_Factory.create(provideApplicationContextProvider, provideSharedPreferencesProvider);
    this.provideRepositoryTransactionProvider = RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.create(repositoryModuleDbFlowParam);
    this.provideFilenameRepositoryProvider = RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory.create(repositoryModuleDbFlowParam);
    this.provideMailRepositoryProvider = RepositoryModuleDbFlow_ProvideMailRepositoryFactory.create(repositoryModuleDbFlowParam);
    // Needs the transaction, filename and mail repository providers assigned just above.
    this.deleteAllMailsUseCaseProvider = DeleteAllMailsUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideRepositoryTransactionProvider, provideFilenameRepositoryProvider, provideMailRepositoryProvider);
    // The DeleteAllMailsUseCase it receives is created when the scheduler itself is first
    // requested, not here.
    this.automaticExportSchedulerProvider = DoubleCheck.provider(AutomaticExportScheduler_Factory.create(provideApplicationContextProvider, provideSharedPreferencesProvider, sharedPreferencesManagerProvider, deleteAllMailsUseCaseProvider));
    this.deleteMailUseCaseProvider = DeleteMailUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideRepositoryTransactionProvider, provideFilenameRepositoryProvider, provideMailRepositoryProvider);
    this.getAllMailsUseCaseProvider = GetAllMailsUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideFilenameRepositoryProvider, provideMailRepositoryProvider);
    this.updateMailUseCaseProvider = UpdateMailUseCase_Factory.create(provideDbDispatcherProvider, provideMainDispatcherProvider, provideMailRepositoryProvider);
    this.provideEmailSenderFactoryProvider = RemoteModule_ProvideEmailSenderFactoryFactory.create(remoteModuleParam);
    // Pool dispatcher paired with the main dispatcher, like getSendMailUseCase.
    this.sendMailUseCaseProvider = SendMailUseCase_Factory.create(providePoolDispatcherProvider, provideMainDispatcherProvider, provideEmailSenderFactoryProvider);
    // Receives provider objects for its four mail use cases and the preferences; none of them is
    // built until the checker is first requested.
    this.mailCheckerProvider = DoubleCheck.provider(MailChecker_Factory.create(provideSharedPreferencesProvider, provideApplicationContextProvider, deleteMailUseCaseProvider, getAllMailsUseCaseProvider, updateMailUseCaseProvider, sendMailUseCaseProvider));
    // Built once, at the first request, from the SharedPreferences provider; later requests reuse
    // that instance.
    this.provideRetrofitProvider = DoubleCheck.provider(RemoteModule_ProvideRetrofitFactory.create(remoteModuleParam, provideSharedPreferencesProvider));
    this.providePackageInfoProvider = ApplicationModule_ProvidePackageInfoFactory.create(applicationModuleParam);
    // Captures the memoized Retrofit provider, so every UpdateManager this yields shares one
    // RetrofitApi.
    this.provideUpdateManagerProvider = RemoteModule_ProvideUpdateManagerFactory.create(remoteModuleParam, provideRetrofitProvider);
  }

  /**
   * Fills only the Application's SharedPreferencesManager field, with a new manager from
   * getSharedPreferencesManager.
   */
  @Override
  public void inject(pl.miberen.miberen.Application application) {
    injectApplication(application);
  }

  /**
   * Injects three root singletons and three new use cases; see injectAlarmActivity.
   */
  @Override
  public void inject(AlarmActivity alarmActivity) {
    injectAlarmActivity(alarmActivity);
  }

  /**
   * Same wiring as the SmsReceiver built inside the background service component, both receiving
   * the one ReceivedSmsManager.
   */
  @Override
  public void inject(SmsReceiver smsReceiver) {
    injectSmsReceiver(smsReceiver);
  }

  /**
   * A null module fails at once with NullPointerException; each call yields a separate
   * subcomponent with its own activity, AppDownloader and Flow, while still reading the root's
   * singletons.
   */
  @Override
  public MainActivityComponent plus(MainActivityModule mainActivityModule) {
    Preconditions.checkNotNull(mainActivityModule);
    return new MainActivityComponentImpl(mainActivityModule);
  }

  /**
   * Each call creates a new component with its own AlarmDeviceModule, so the memoized AudioManager
   * is per returned component.
   */
  @Override
  public AlarmServiceComponent plusAlarmService() {
    return new AlarmServiceComponentImpl();
  }

  /**
   * Each call creates a new component with its own ServiceModule, so wake lock, Wi-Fi lock and
   * foreground notification are memoized per returned component.
   */
  @Override
  public BackgroundServiceComponent plusBackgroundService() {
    return new BackgroundServiceComponentImpl();
  }

  /**
   * Each call creates a new component; its adapter, BluetoothManager and scanner are memoized per
   * returned component, while the observables and binary cache come from the root.
   */
  @Override
  public BluetoothServiceComponent plusBluetoothService() {
    return new BluetoothServiceComponentImpl();
  }

  /**
   * Returns the same instance it was given, after setting its one field.
   */
  private pl.miberen.miberen.Application injectApplication(pl.miberen.miberen.Application instance) {
    Application_MembersInjector.injectSharedPreferencesManager(instance, getSharedPreferencesManager());
    return instance;
  }

  /**
   * Calls the module methods directly, so these values bypass provideApplicationContextProvider
   * and provideSharedPreferencesProvider.
   */
  private SharedPreferencesManager injectSharedPreferencesManager(SharedPreferencesManager instance) {
    SharedPreferencesManager_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    SharedPreferencesManager_MembersInjector.injectSharedPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
    return instance;
  }

  /**
   * AlarmManager, AlarmCache and the bound observable are root singletons; the three use cases are
   * new for each activity injected.
   */
  private AlarmActivity injectAlarmActivity(AlarmActivity instance) {
    AlarmActivity_MembersInjector.injectAlarmManager(instance, alarmManagerProvider.get());
    AlarmActivity_MembersInjector.injectGetLastNonRestoredMeasurementsForSensorUseCase(instance, getGetLastNonRestoredMeasurementsForSensorUseCase());
    AlarmActivity_MembersInjector.injectGetThresholdByIdUseCase(instance, getGetThresholdByIdUseCase());
    AlarmActivity_MembersInjector.injectGetAllSensorsUseCase(instance, getGetAllSensorsUseCase());
    AlarmActivity_MembersInjector.injectAlarmCache(instance, provideAlarmCacheProvider.get());
    AlarmActivity_MembersInjector.injectBoundSensorResultObservable(instance, boundSensorResultObservableProvider.get());
    return instance;
  }

  /**
   * Preferences and package info come straight from the module; the ReceivedSmsManager is the root
   * singleton.
   */
  private SmsReceiver injectSmsReceiver(SmsReceiver instance) {
    SmsReceiver_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
    SmsReceiver_MembersInjector.injectReceivedSmsManager(instance, receivedSmsManagerProvider.get());
    SmsReceiver_MembersInjector.injectPackageInfo(instance, ApplicationModule_ProvidePackageInfoFactory.providePackageInfo(applicationModule));
    return instance;
  }

  /**
   * Per-activity subcomponent created by plus; as an inner class it reads root fields directly,
   * and it adds three providers memoized for its own lifetime.
   */
  private final class MainActivityComponentImpl implements MainActivityComponent {
    /**
     * Used by the presenter adapter methods, which pass each fully injected concrete presenter to
     * the module to obtain the contract-typed presenter.
     */
    private final MainActivityModule mainActivityModule;

    /**
     * Memoized per subcomponent; PermissionManager, ExportSettingsDialog, RecalibrationDialogs and
     * AppDownloader all receive the same MainActivity.
     */
    private Provider<MainActivity> provideActivityProvider;

    /**
     * Not memoized; its only consumer is the AppDownloader factory, which reads it once when the
     * downloader is first built.
     */
    private Provider<DownloadFileUseCase> downloadFileUseCaseProvider;

    /**
     * Memoized per subcomponent, so MainActivity and MainSettingsFragment share one AppDownloader.
     */
    private Provider<AppDownloader> appDownloaderProvider;

    private Provider<Flow> provideFlowProvider;

    /**
     * The module field is stored before initialize, which passes the parameter on to the memoized
     * factories.
     */
    private MainActivityComponentImpl(MainActivityModule mainActivityModuleParam) {
      this.mainActivityModule = mainActivityModuleParam;
      initialize(mainActivityModuleParam);

    }

    /**
     * Created with no arguments, then given the application context and a new
     * GetMeasurementTypesUseCase.
     */
    private CsvBuilder getCsvBuilder() {
      return injectCsvBuilder(CsvBuilder_Factory.newInstance());
    }

    /**
     * New on each call, built from the application context; EncryptionKeyDialog is its caller in
     * this component.
     */
    private EncryptionKeyPreferences getEncryptionKeyPreferences() {
      return new EncryptionKeyPreferences(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    /**
     * New on each call; RowsProvider is the caller.
     */
    private GetEventsForSensorBeforeDateUseCase getGetEventsForSensorBeforeDateUseCase() {
      return new GetEventsForSensorBeforeDateUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideEventRepositoryFactory.provideEventRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; RowsProvider is the caller.
     */
    private GetEventsForSensorInDateRangeUseCase getGetEventsForSensorInDateRangeUseCase() {
      return new GetEventsForSensorInDateRangeUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideEventRepositoryFactory.provideEventRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; RowsProvider is the caller.
     */
    private GetMeasurementsForSensorBeforeDateUseCase getGetMeasurementsForSensorBeforeDateUseCase(
        ) {
      return new GetMeasurementsForSensorBeforeDateUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; RowsProvider is the caller.
     */
    private GetMeasurementsForSensorInDateRangeUseCase getGetMeasurementsForSensorInDateRangeUseCase(
        ) {
      return new GetMeasurementsForSensorInDateRangeUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; Charts and CsvBuilder each receive their own.
     */
    private GetMeasurementTypesUseCase getGetMeasurementTypesUseCase() {
      return new GetMeasurementTypesUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call, wrapping this subcomponent's single MainActivity.
     */
    private PermissionManager getPermissionManager() {
      return new PermissionManager(provideActivityProvider.get());
    }

    /**
     * The concrete presenter is built and fully injected first, then handed to the module method;
     * each SearchScreen injection therefore works from a new SearchPresenter.
     */
    private SearchContract.Presenter getSearchContractPresenter() {
      return MainActivityModule_ProvideSearchPresenterFactory.provideSearchPresenter(mainActivityModule, getSearchPresenter());
    }

    private SearchPresenter getSearchPresenter() {
      return injectSearchPresenter(SearchPresenter_Factory.newInstance());
    }

    /**
     * Takes four repository objects including a transaction, all taken from the module at the time
     * of the call.
     */
    private InsertSensorUseCase getInsertSensorUseCase() {
      return new InsertSensorUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.provideRepositoryTransaction(repositoryModuleDbFlow));
    }

    /**
     * Each ReadingsScreen injection gets a presenter built from a new ReadingsPresenter but the
     * shared Flow.
     */
    private ReadingsContract.Presenter getReadingsContractPresenter() {
      return MainActivityModule_ProvideReadingsPresenterFactory.provideReadingsPresenter(mainActivityModule, getReadingsPresenter());
    }

    private ReadingsPresenter getReadingsPresenter() {
      // The constructor takes SharedPreferences and the memoized Flow, and the remaining
      // dependencies are set afterwards by injectReadingsPresenter. The Flow is the one
      // MiberenDrawer and DocumentScreen receive.
      return injectReadingsPresenter(ReadingsPresenter_Factory.newInstance(ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule), provideFlowProvider.get()));
    }

    /**
     * Needs the sensor, threshold and measurement repositories; ReadingsPresenter is its caller.
     */
    private GetSensorsToDisplayUseCase getGetSensorsToDisplayUseCase() {
      return new GetSensorsToDisplayUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; ReadingsPresenter is its caller.
     */
    private UpdateSensorUseCase getUpdateSensorUseCase() {
      return new UpdateSensorUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow));
    }

    /**
     * Takes five repository objects: sensor, measurement, threshold, alert and a transaction.
     */
    private DeleteSensorUseCase getDeleteSensorUseCase() {
      return new DeleteSensorUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideAlertRepositoryFactory.provideAlertRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.provideRepositoryTransaction(repositoryModuleDbFlow));
    }

    /**
     * Each NotificationsScreen injection gets a presenter built from a new NotificationPresenter.
     */
    private NotificationContract.Presenter getNotificationContractPresenter() {
      return MainActivityModule_ProvideNotificationPresenterFactory.provideNotificationPresenter(mainActivityModule, getNotificationPresenter());
    }

    /**
     * Created with no arguments; all five dependencies arrive through injectNotificationPresenter.
     */
    private NotificationPresenter getNotificationPresenter() {
      return injectNotificationPresenter(NotificationPresenter_Factory.newInstance());
    }

    /**
     * New on each call; NotificationPresenter is its caller.
     */
    private InsertNotificationUseCase getInsertNotificationUseCase() {
      return new InsertNotificationUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory.provideNotificationRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; NotificationPresenter is its caller.
     */
    private UpdateNotificationUseCase getUpdateNotificationUseCase() {
      return new UpdateNotificationUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory.provideNotificationRepository(repositoryModuleDbFlow));
    }

    /**
     * Each Export page injection gets a presenter built from a new ExportPresenter, which in turn
     * owns a new ExportManager.
     */
    private ExportContract.Presenter getExportContractPresenter() {
      return MainActivityModule_ProvideExportPresenterFactory.provideExportPresenter(mainActivityModule, getExportPresenter());
    }

    /**
     * Created with no arguments, then given preferences and a new ExportManager.
     */
    private ExportPresenter getExportPresenter() {
      return injectExportPresenter(ExportPresenter_Factory.newInstance());
    }

    /**
     * Created with no arguments; the twelve fields are set by injectExportManager below.
     */
    private ExportManager getExportManager() {
      return injectExportManager(ExportManager_Factory.newInstance());
    }

    /**
     * New on each call; ExportSettingsFragment is its caller.
     */
    private SaveMeasurementFrequencyUseCase getSaveMeasurementFrequencyUseCase() {
      return new SaveMeasurementFrequencyUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory.provideMeasurementFrequencyRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; both PDF builders and ChartDialog each receive their own.
     */
    private GetAllMeasurementFrequenciesUseCase getGetAllMeasurementFrequenciesUseCase() {
      return new GetAllMeasurementFrequenciesUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory.provideMeasurementFrequencyRepository(repositoryModuleDbFlow));
    }

    /**
     * The application context goes in through the constructor; the frequencies use case is set
     * afterwards by field injection.
     */
    private PdfReportShortBuilder getPdfReportShortBuilder() {
      return injectPdfReportShortBuilder(PdfReportShortBuilder_Factory.newInstance(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule)));
    }

    private PdfReportFullBuilder getPdfReportFullBuilder() {
      return injectPdfReportFullBuilder(PdfReportFullBuilder_Factory.newInstance(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule)));
    }

    /**
     * Needs only the application context, so it is built with a plain constructor call and no
     * field injection.
     */
    private PdfReportMeasurementsShortBuilder getPdfReportMeasurementsShortBuilder() {
      return new PdfReportMeasurementsShortBuilder(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    /**
     * Needs only the application context, like the short measurements builder.
     */
    private PdfReportMeasurementsFullBuilder getPdfReportMeasurementsFullBuilder() {
      return new PdfReportMeasurementsFullBuilder(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    /**
     * Created with no arguments; its five use cases are set by injectRowsProvider.
     */
    private RowsProvider getRowsProvider() {
      return injectRowsProvider(RowsProvider_Factory.newInstance());
    }

    /**
     * New on each call; ExportManager, ChartDialog and DetailsScreen each receive their own.
     */
    private GetSensorByIdUseCase getGetSensorByIdUseCase() {
      return new GetSensorByIdUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; ExportManager and ErrorLogDialog each receive their own.
     */
    private ScheduleMailUseCase getScheduleMailUseCase() {
      return new ScheduleMailUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory.provideFilenameRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideMailRepositoryFactory.provideMailRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.provideRepositoryTransaction(repositoryModuleDbFlow));
    }

    /**
     * New on each call; ChartDialog is its caller.
     */
    private GetLatestMeasurementsOnSlotUseCase getGetLatestMeasurementsOnSlotUseCase() {
      return new GetLatestMeasurementsOnSlotUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; ReadingsPresenter is its caller.
     */
    private GetThresholdsForMeasurementsUseCase getGetThresholdsForMeasurementsUseCase() {
      return new GetThresholdsForMeasurementsUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow));
    }

    /**
     * Charts needs only the measurement types use case.
     */
    private Charts injectCharts(Charts instance) {
      Charts_MembersInjector.injectGetMeasurementTypesUseCase(instance, getGetMeasurementTypesUseCase());
      return instance;
    }

    /**
     * Context comes from the module directly, not from provideApplicationContextProvider.
     */
    private CsvBuilder injectCsvBuilder(CsvBuilder instance) {
      CsvBuilder_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
      CsvBuilder_MembersInjector.injectGetMeasurementTypesUseCase(instance, getGetMeasurementTypesUseCase());
      return instance;
    }

    /**
     * Export page gets the contract presenter, not the concrete ExportPresenter.
     */
    private Export injectExport(Export instance) {
      Export_MembersInjector.injectPresenter(instance, getExportContractPresenter());
      return instance;
    }

    /**
     * One call builds a whole tree: two PDF builders with a frequencies use case each, one CSV
     * builder with a types use case, a RowsProvider with five use cases, plus three more use
     * cases, giving eleven new use-case objects and a StatisticsManager per ExportManager.
     */
    private ExportManager injectExportManager(ExportManager instance) {
      ExportManager_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
      ExportManager_MembersInjector.injectSharedPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      ExportManager_MembersInjector.injectPdfReportShortBuilder(instance, getPdfReportShortBuilder());
      ExportManager_MembersInjector.injectPdfReportFullBuilder(instance, getPdfReportFullBuilder());
      ExportManager_MembersInjector.injectPdfReportMeasurementsShortBuilder(instance, getPdfReportMeasurementsShortBuilder());
      ExportManager_MembersInjector.injectPdfReportMeasurementsFullBuilder(instance, getPdfReportMeasurementsFullBuilder());
      ExportManager_MembersInjector.injectCsvBuilder(instance, getCsvBuilder());
      ExportManager_MembersInjector.injectRowsProvider(instance, getRowsProvider());
      ExportManager_MembersInjector.injectGetSensorByIdUseCase(instance, getGetSensorByIdUseCase());
      ExportManager_MembersInjector.injectGetAllSensorsUseCase(instance, getGetAllSensorsUseCase());
      ExportManager_MembersInjector.injectScheduleMailUseCase(instance, getScheduleMailUseCase());
      ExportManager_MembersInjector.injectStatisticsManager(instance, getStatisticsManager());
      return instance;
    }

    /**
     * Preferences come from the module directly; the ExportManager is new for each presenter.
     */
    private ExportPresenter injectExportPresenter(ExportPresenter instance) {
      ExportPresenter_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      ExportPresenter_MembersInjector.injectExportManager(instance, getExportManager());
      return instance;
    }

    /**
     * Four new notification use cases and a new StatisticsManager per presenter.
     */
    private NotificationPresenter injectNotificationPresenter(NotificationPresenter instance) {
      NotificationPresenter_MembersInjector.injectInsertNotificationUseCase(instance, getInsertNotificationUseCase());
      NotificationPresenter_MembersInjector.injectUpdateNotificationUseCase(instance, getUpdateNotificationUseCase());
      NotificationPresenter_MembersInjector.injectDeleteNotificationUseCase(instance, getDeleteNotificationUseCase());
      NotificationPresenter_MembersInjector.injectGetAllNotificationsUseCase(instance, getGetAllNotificationsUseCase());
      NotificationPresenter_MembersInjector.injectStatisticsManager(instance, getStatisticsManager());
      return instance;
    }

    /**
     * The frequencies use case is the only field set after construction.
     */
    private PdfReportFullBuilder injectPdfReportFullBuilder(PdfReportFullBuilder instance) {
      PdfReportFullBuilder_MembersInjector.injectGetAllMeasurementFrequenciesUseCase(instance, getGetAllMeasurementFrequenciesUseCase());
      return instance;
    }

    /**
     * The frequencies use case is the only field set after construction.
     */
    private PdfReportShortBuilder injectPdfReportShortBuilder(PdfReportShortBuilder instance) {
      PdfReportShortBuilder_MembersInjector.injectGetAllMeasurementFrequenciesUseCase(instance, getGetAllMeasurementFrequenciesUseCase());
      return instance;
    }

    /**
     * Runs after the constructor has set preferences and the Flow; sets two root observables and
     * five new use cases.
     */
    private ReadingsPresenter injectReadingsPresenter(ReadingsPresenter instance) {
      ReadingsPresenter_MembersInjector.injectServiceObservable(instance, bluetoothServiceObservableProvider.get());
      ReadingsPresenter_MembersInjector.injectSensorResultObservable(instance, boundSensorResultObservableProvider.get());
      ReadingsPresenter_MembersInjector.injectGetThresholdsForMeasurementsUseCase(instance, getGetThresholdsForMeasurementsUseCase());
      ReadingsPresenter_MembersInjector.injectGetAllSensorsUseCase(instance, getGetAllSensorsUseCase());
      ReadingsPresenter_MembersInjector.injectUpdateSensorUseCase(instance, getUpdateSensorUseCase());
      ReadingsPresenter_MembersInjector.injectDeleteSensorUseCase(instance, getDeleteSensorUseCase());
      ReadingsPresenter_MembersInjector.injectGetSensorsToDisplayUseCase(instance, getGetSensorsToDisplayUseCase());
      return instance;
    }

    /**
     * Four event and measurement lookups by date range or before a date, plus the threshold lookup
     * from the root get method.
     */
    private RowsProvider injectRowsProvider(RowsProvider instance) {
      RowsProvider_MembersInjector.injectGetEventsForSensorInDateRangeUseCase(instance, getGetEventsForSensorInDateRangeUseCase());
      RowsProvider_MembersInjector.injectGetEventsForSensorBeforeDateUseCase(instance, getGetEventsForSensorBeforeDateUseCase());
      RowsProvider_MembersInjector.injectGetMeasurementsForSensorInDateRangeUseCase(instance, getGetMeasurementsForSensorInDateRangeUseCase());
      RowsProvider_MembersInjector.injectGetMeasurementsForSensorBeforeDateUseCase(instance, getGetMeasurementsForSensorBeforeDateUseCase());
      RowsProvider_MembersInjector.injectGetThresholdByIdUseCase(instance, getGetThresholdByIdUseCase());
      return instance;
    }

    /**
     * Receives the search observable, not the bound one that ReadingsPresenter uses.
     */
    private SearchPresenter injectSearchPresenter(SearchPresenter instance) {
      SearchPresenter_MembersInjector.injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
      SearchPresenter_MembersInjector.injectSensorResultObservable(instance, searchSensorResultObservableProvider.get());
      SearchPresenter_MembersInjector.injectInsertSensorUseCase(instance, getInsertSensorUseCase());
      return instance;
    }

    /**
     * Preferences straight from the module.
     */
    private DeleteConfirmDialog injectDeleteConfirmDialog(DeleteConfirmDialog instance) {
      DeleteConfirmDialog_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      return instance;
    }

    /**
     * Thresholds page gets the contract presenter.
     */
    private Thresholds injectThresholds(Thresholds instance) {
      Thresholds_MembersInjector.injectPresenter(instance, getThresholdsContractPresenter());
      return instance;
    }

    /**
     * Each Thresholds injection gets a presenter built from a new ThresholdsPresenter.
     */
    private ThresholdsContract.Presenter getThresholdsContractPresenter() {
      return MainActivityModule_ProvideThresholdsPresenterFactory.provideThresholdsPresenter(mainActivityModule, getThresholdsPresenter());
    }

    /**
     * Created with no arguments; two use cases are set afterwards.
     */
    private ThresholdsPresenter getThresholdsPresenter() {
      return injectThresholdsPresenter(ThresholdsPresenter_Factory.newInstance());
    }

    /**
     * Current thresholds read and threshold update, each new per presenter.
     */
    private ThresholdsPresenter injectThresholdsPresenter(ThresholdsPresenter instance) {
      ThresholdsPresenter_MembersInjector.injectGetCurrentThresholdsUseCase(instance, getGetCurrentThresholdsUseCase());
      ThresholdsPresenter_MembersInjector.injectUpdateThresholdUseCase(instance, getUpdateThresholdUseCase());
      return instance;
    }

    /**
     * Single-threshold lookup used by ChartDialog; the plural variant below serves
     * ThresholdsPresenter.
     */
    private GetCurrentThresholdUseCase getGetCurrentThresholdUseCase() {
      return new GetCurrentThresholdUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; ThresholdsPresenter is its caller.
     */
    private GetCurrentThresholdsUseCase getGetCurrentThresholdsUseCase() {
      return new GetCurrentThresholdsUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; ThresholdsPresenter is its caller.
     */
    private UpdateThresholdUseCase getUpdateThresholdUseCase() {
      return new UpdateThresholdUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow));
    }

    /**
     * Preferences straight from the module.
     */
    private PasswordProtectDialog injectPasswordProtectDialog(PasswordProtectDialog instance) {
      PasswordProtectDialog_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      return instance;
    }

    /**
     * Preferences straight from the module.
     */
    private EditNotificationDialog injectEditNotificationDialog(EditNotificationDialog instance) {
      EditNotificationDialog_MembersInjector.injectSharedPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      return instance;
    }

    /**
     * Preferences straight from the module.
     */
    private WarrantyDialog injectWarrantyDialog(WarrantyDialog instance) {
      WarrantyDialog_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      return instance;
    }

    /**
     * Key preferences are new per dialog; the Bluetooth service observable is the root singleton.
     */
    private EncryptionKeyDialog injectEncryptionKeyDialog(EncryptionKeyDialog instance) {
      EncryptionKeyDialog_MembersInjector.injectEncryptionKeyPreferences(instance, getEncryptionKeyPreferences());
      EncryptionKeyDialog_MembersInjector.injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
      return instance;
    }

    /**
     * Nine fields; both dispatcher providers are passed as instances, alongside the bound
     * observable and six new objects.
     */
    private ChartDialog injectChartDialog(ChartDialog instance) {
      ChartDialog_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      ChartDialog_MembersInjector.injectSensorResultObservable(instance, boundSensorResultObservableProvider.get());
      ChartDialog_MembersInjector.injectGetAllMeasurementFrequenciesUseCase(instance, getGetAllMeasurementFrequenciesUseCase());
      ChartDialog_MembersInjector.injectGetLatestMeasurementsOnSlotUseCase(instance, getGetLatestMeasurementsOnSlotUseCase());
      ChartDialog_MembersInjector.injectMainDispatcherProvider(instance, provideMainDispatcherProvider.get());
      ChartDialog_MembersInjector.injectDbDispatcherProvider(instance, provideDbDispatcherProvider.get());
      ChartDialog_MembersInjector.injectGetCurrentThresholdUseCase(instance, getGetCurrentThresholdUseCase());
      ChartDialog_MembersInjector.injectGetSensorById(instance, getGetSensorByIdUseCase());
      ChartDialog_MembersInjector.injectStatisticsManager(instance, getStatisticsManager());
      return instance;
    }

    /**
     * Both use cases are new per dialog.
     */
    private ErrorLogDialog injectErrorLogDialog(ErrorLogDialog instance) {
      ErrorLogDialog_MembersInjector.injectScheduleMailUseCase(instance, getScheduleMailUseCase());
      ErrorLogDialog_MembersInjector.injectZipLogsUseCase(instance, getZipLogsUseCase());
      return instance;
    }

    /**
     * Runs on the pool dispatcher; RepositoryUtils comes from the root get method and storage from
     * DeviceModule.
     */
    private ZipLogsUseCase getZipLogsUseCase() {
      return new ZipLogsUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), getRepositoryUtils(), DeviceModule_ProvideStorageFactory.provideStorage(deviceModule));
    }

    /**
     * The activity is this subcomponent's memoized MainActivity and the scheduler is the root
     * singleton.
     */
    private ExportSettingsDialog injectExportSettingsDialog(ExportSettingsDialog instance) {
      ExportSettingsDialog_MembersInjector.injectActivity(instance, provideActivityProvider.get());
      ExportSettingsDialog_MembersInjector.injectAutomaticExportScheduler(instance, automaticExportSchedulerProvider.get());
      ExportSettingsDialog_MembersInjector.injectStatisticsManager(instance, getStatisticsManager());
      return instance;
    }

    /**
     * GmailDialog gets a new SendMailUseCase from the root get method.
     */
    private GmailDialog injectGmailDialog(GmailDialog instance) {
      GmailDialog_MembersInjector.injectSendMailUseCase(instance, getSendMailUseCase());
      return instance;
    }

    /**
     * Created with no arguments; the activity is set by injectRecalibrationDialogs.
     */
    private RecalibrationDialogs getRecalibrationDialogs() {
      return injectRecalibrationDialogs(RecalibrationDialogs_Factory.newInstance());
    }

    /**
     * Receives this subcomponent's memoized MainActivity.
     */
    private RecalibrationDialogs injectRecalibrationDialogs(RecalibrationDialogs instance) {
      RecalibrationDialogs_MembersInjector.injectActivity(instance, provideActivityProvider.get());
      return instance;
    }

    /**
     * Presenter and recalibration dialogs are both new per screen.
     */
    private SearchScreen injectSearchScreen(SearchScreen instance) {
      SearchScreen_MembersInjector.injectPresenter(instance, getSearchContractPresenter());
      SearchScreen_MembersInjector.injectRecalibrationDialogs(instance, getRecalibrationDialogs());
      return instance;
    }

    /**
     * The presenter shares this subcomponent's Flow.
     */
    private ReadingsScreen injectReadingsScreen(ReadingsScreen instance) {
      ReadingsScreen_MembersInjector.injectPresenter(instance, getReadingsContractPresenter());
      return instance;
    }

    /**
     * Presenter is new per screen.
     */
    private NotificationsScreen injectNotificationsScreen(NotificationsScreen instance) {
      NotificationsScreen_MembersInjector.injectPresenter(instance, getNotificationContractPresenter());
      return instance;
    }

    /**
     * Nine fields; Bluetooth observable and main dispatcher are root singletons, AppDownloader is
     * this subcomponent's memoized one, and the rest are new or come from the module.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      MainActivity_MembersInjector.injectSharedPreferencesManager(instance, getSharedPreferencesManager());
      MainActivity_MembersInjector.injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
      MainActivity_MembersInjector.injectPowerManager(instance, getPowerManager());
      MainActivity_MembersInjector.injectPackageInfo(instance, ApplicationModule_ProvidePackageInfoFactory.providePackageInfo(applicationModule));
      MainActivity_MembersInjector.injectStatisticsManager(instance, getStatisticsManager());
      MainActivity_MembersInjector.injectPermissionManager(instance, getPermissionManager());
      MainActivity_MembersInjector.injectAppDownloader(instance, appDownloaderProvider.get());
      MainActivity_MembersInjector.injectMainDispatcherProvider(instance, provideMainDispatcherProvider.get());
      return instance;
    }

    private MiberenToolbar injectMiberenToolbar(MiberenToolbar instance) {
      MiberenToolbar_MembersInjector.injectScanStatusObservable(instance, scanStatusObservableProvider.get());
      return instance;
    }

    private MiberenDrawer injectMiberenDrawer(MiberenDrawer instance) {
      MiberenDrawer_MembersInjector.injectPackageInfo(instance, ApplicationModule_ProvidePackageInfoFactory.providePackageInfo(applicationModule));
      MiberenDrawer_MembersInjector.injectFlowInstance(instance, provideFlowProvider.get());
      return instance;
    }

    /**
     * The AppDownloader is the same instance MainActivity receives, because its provider is
     * memoized per subcomponent.
     */
    private MainSettingsFragment injectMainSettingsFragment(MainSettingsFragment instance) {
      MainSettingsFragment_MembersInjector.injectAppDownloader(instance, appDownloaderProvider.get());
      MainSettingsFragment_MembersInjector.injectSharedPreferencesManager(instance, getSharedPreferencesManager());
      MainSettingsFragment_MembersInjector.injectPackageInfo(instance, ApplicationModule_ProvidePackageInfoFactory.providePackageInfo(applicationModule));
      return instance;
    }

    /**
     * The explicit outer reference reaches the root's getDeleteAllMailsUseCase; the other two use
     * cases are new per fragment.
     */
    private AboutSettingsFragment injectAboutSettingsFragment(AboutSettingsFragment instance) {
      AboutSettingsFragment_MembersInjector.injectDeleteAllMailsUseCase(instance, DaggerApplicationComponent.this.getDeleteAllMailsUseCase());
      AboutSettingsFragment_MembersInjector.injectZipLogsUseCase(instance, getZipLogsUseCase());
      AboutSettingsFragment_MembersInjector.injectGetUserIdUseCase(instance, getGetUserIdUseCase());
      return instance;
    }

    /**
     * Auth manager comes from the remote module on each call; the pool dispatcher runs it.
     */
    private GetUserIdUseCase getGetUserIdUseCase() {
      return new GetUserIdUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), RemoteModule_ProvideAuthManagerFactory.provideAuthManager(remoteModule));
    }

    /**
     * Only the frequency-saving use case is set.
     */
    private ExportSettingsFragment injectExportSettingsFragment(ExportSettingsFragment instance) {
      ExportSettingsFragment_MembersInjector.injectSaveMeasurementFrequencyUseCase(instance, getSaveMeasurementFrequencyUseCase());
      return instance;
    }

    /**
     * The activity provider is assigned first and the download use case second, because the
     * AppDownloader factory captures both.
     */
    private void initialize(final MainActivityModule mainActivityModuleParam) {
      this.provideActivityProvider = DoubleCheck.provider(MainActivityModule_ProvideActivityFactory.create(mainActivityModuleParam));
      this.downloadFileUseCaseProvider = DownloadFileUseCase_Factory.create(providePoolDispatcherProvider, provideMainDispatcherProvider, provideUpdateManagerProvider);
      this.appDownloaderProvider = DoubleCheck.provider(AppDownloader_Factory.create(provideActivityProvider, sharedPreferencesManagerProvider, providePackageInfoProvider, downloadFileUseCaseProvider));
      // One Flow per main activity subcomponent, shared by ReadingsPresenter, MiberenDrawer and
      // every DocumentScreen created under it.
      this.provideFlowProvider = DoubleCheck.provider(MainActivityModule_ProvideFlowFactory.create(mainActivityModuleParam));
    }

    /**
     * Each inject override forwards to the matching private method; the subcomponent keeps nothing
     * from those calls apart from what its memoized providers already hold.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(SearchScreen screen) {
      injectSearchScreen(screen);
    }

    @Override
    public void inject(ReadingsScreen screen) {
      injectReadingsScreen(screen);
    }

    @Override
    public void inject(NotificationsScreen screen) {
      injectNotificationsScreen(screen);
    }

    @Override
    public void inject(MiberenToolbar toolbar) {
      injectMiberenToolbar(toolbar);
    }

    @Override
    public void inject(MiberenDrawer drawer) {
      injectMiberenDrawer(drawer);
    }

    @Override
    public void inject(Export export) {
      injectExport(export);
    }

    @Override
    public void inject(Charts charts) {
      injectCharts(charts);
    }

    @Override
    public void inject(Thresholds thresholds) {
      injectThresholds(thresholds);
    }

    @Override
    public void inject(DeleteConfirmDialog deleteConfirmDialog) {
      injectDeleteConfirmDialog(deleteConfirmDialog);
    }

    @Override
    public void inject(PasswordProtectDialog dialog) {
      injectPasswordProtectDialog(dialog);
    }

    @Override
    public void inject(EditNotificationDialog dialog) {
      injectEditNotificationDialog(dialog);
    }

    @Override
    public void inject(WarrantyDialog dialog) {
      injectWarrantyDialog(dialog);
    }

    @Override
    public void inject(EncryptionKeyDialog dialog) {
      injectEncryptionKeyDialog(dialog);
    }

    @Override
    public void inject(ChartDialog dialog) {
      injectChartDialog(dialog);
    }

    @Override
    public void inject(ErrorLogDialog dialog) {
      injectErrorLogDialog(dialog);
    }

    @Override
    public void inject(ExportSettingsDialog dialog) {
      injectExportSettingsDialog(dialog);
    }

    @Override
    public void inject(GmailDialog dialog) {
      injectGmailDialog(dialog);
    }

    @Override
    public void inject(AboutSettingsFragment fragment) {
      injectAboutSettingsFragment(fragment);
    }

    @Override
    public void inject(MainSettingsFragment fragment) {
      injectMainSettingsFragment(fragment);
    }

    @Override
    public void inject(ExportSettingsFragment fragment) {
      injectExportSettingsFragment(fragment);
    }

    /**
     * A null module fails with NullPointerException; each call gives a new details component with
     * its own memoized key.
     */
    @Override
    public DetailsScreenComponent plus(DetailsScreenModule detailsScreenModule) {
      Preconditions.checkNotNull(detailsScreenModule);
      return new DetailsScreenComponentImpl(detailsScreenModule);
    }

    /**
     * A null module fails with NullPointerException; each call gives a new document component,
     * whose screens still share the parent's Flow.
     */
    @Override
    public DocumentScreenComponent plus(DocumentScreenModule documentScreenModule) {
      Preconditions.checkNotNull(documentScreenModule);
      return new DocumentScreenComponentImpl(documentScreenModule);
    }

    /**
     * Inner class of the main activity component, so it reads that subcomponent's methods and
     * fields as well as the root's.
     */
    private final class DetailsScreenComponentImpl implements DetailsScreenComponent {
      /**
       * Memoized per details component: every DetailsScreen injected through one component gets
       * the same key.
       */
      private Provider<DetailsKey> provideKeyProvider;

      /**
       * The module is not stored; only initialize needs it.
       */
      private DetailsScreenComponentImpl(DetailsScreenModule detailsScreenModuleParam) {
        initialize(detailsScreenModuleParam);

      }

      private void initialize(final DetailsScreenModule detailsScreenModuleParam) {
        // The key is built at the first injection and reused afterwards.
        this.provideKeyProvider = DoubleCheck.provider(DetailsScreenModule_ProvideKeyFactory.create(detailsScreenModuleParam));
      }

      @Override
      public void inject(DetailsScreen screen) {
        injectDetailsScreen(screen);
      }

      /**
       * The sensor lookup use case comes from the enclosing main activity component and is new for
       * each screen.
       */
      private DetailsScreen injectDetailsScreen(DetailsScreen instance) {
        DetailsScreen_MembersInjector.injectKey(instance, provideKeyProvider.get());
        DetailsScreen_MembersInjector.injectGetSensorByIdUseCase(instance, MainActivityComponentImpl.this.getGetSensorByIdUseCase());
        return instance;
      }
    }

    /**
     * Inner class of the main activity component; the key is its own, the Flow is the parent's.
     */
    private final class DocumentScreenComponentImpl implements DocumentScreenComponent {
      /**
       * Memoized per document component: every DocumentScreen injected through one component gets
       * the same key.
       */
      private Provider<DocumentKey> provideKeyProvider;

      /**
       * The module is not stored; only initialize needs it.
       */
      private DocumentScreenComponentImpl(DocumentScreenModule documentScreenModuleParam) {
        initialize(documentScreenModuleParam);

      }

      private void initialize(final DocumentScreenModule documentScreenModuleParam) {
        // The key is built at the first injection and reused afterwards.
        this.provideKeyProvider = DoubleCheck.provider(DocumentScreenModule_ProvideKeyFactory.create(documentScreenModuleParam));
      }

      @Override
      public void inject(DocumentScreen screen) {
        injectDocumentScreen(screen);
      }

      /**
       * Reads the parent's memoized Flow provider explicitly, so this screen navigates with the
       * same Flow as ReadingsPresenter and MiberenDrawer.
       */
      private DocumentScreen injectDocumentScreen(DocumentScreen instance) {
        DocumentScreen_MembersInjector.injectKey(instance, provideKeyProvider.get());
        DocumentScreen_MembersInjector.injectFlowInstance(instance, MainActivityComponentImpl.this.provideFlowProvider.get());
        return instance;
      }
    }
  }

  /**
   * Component for AlarmService; it creates its own module rather than taking one from the caller.
   */
  private final class AlarmServiceComponentImpl implements AlarmServiceComponent {
    /**
     * A new AlarmDeviceModule per component, made in the constructor.
     */
    private final AlarmDeviceModule alarmDeviceModule;

    private Provider<AudioManager> provideAudioManagerProvider;

    private AlarmServiceComponentImpl() {
      // Must be set before initialize, because the AudioManager factory captures this module.
      this.alarmDeviceModule = new AlarmDeviceModule();

      initialize();
    }

    private void initialize() {
      // Memoized per component; built from the root's application context provider at the first
      // injection.
      this.provideAudioManagerProvider = DoubleCheck.provider(AlarmDeviceModule_ProvideAudioManagerFactory.create(alarmDeviceModule, provideApplicationContextProvider));
    }

    @Override
    public void inject(AlarmService instance) {
      injectAlarmService(instance);
    }

    /**
     * The AudioManager is this component's own; the AlarmManager is the root singleton shared with
     * AlarmActivity and BackgroundService.
     */
    private AlarmService injectAlarmService(AlarmService instance) {
      AlarmService_MembersInjector.injectAudio(instance, provideAudioManagerProvider.get());
      AlarmService_MembersInjector.injectAlarmManager(instance, alarmManagerProvider.get());
      return instance;
    }
  }

  /**
   * Component for BackgroundService; apart from its four memoized device providers, everything it
   * builds is new per injection.
   */
  private final class BackgroundServiceComponentImpl implements BackgroundServiceComponent {
    /**
     * Its own ServiceModule, separate from the one the Bluetooth component creates.
     */
    private final ServiceModule serviceModule;

    /**
     * Memoized per component, so repeated injections through one component reuse the same wake
     * lock.
     */
    private Provider<PowerManager.WakeLock> provideWakeLockProvider;

    /**
     * Memoized per component.
     */
    private Provider<WifiManager.WifiLock> provideWifiLockProvider;

    /**
     * Memoized per component; the foreground notification factory captures it.
     */
    private Provider<NotificationManager> provideNotificationManagerProvider;

    /**
     * Memoized per component; built from the context and notification manager providers.
     */
    private Provider<Notification> provideForegroundNotificationProvider;

    /**
     * The module must be set before initialize, whose factories capture it.
     */
    private BackgroundServiceComponentImpl() {
      this.serviceModule = new ServiceModule();

      initialize();
    }

    /**
     * Constructor takes a new NotificationSender and the application context; three use cases are
     * set afterwards.
     */
    private PowerNotificationManager getPowerNotificationManager() {
      return injectPowerNotificationManager(PowerNotificationManager_Factory.newInstance(getNotificationSender(), ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule)));
    }

    /**
     * Wraps a new PowerNotificationManager; PowerSupplyReceiver is its caller.
     */
    private PowerSupplyManager getPowerSupplyManager() {
      return new PowerSupplyManager(getPowerNotificationManager());
    }

    /**
     * Created with no arguments; four fields are set by injectAppVersionCheckerTask.
     */
    private AppVersionCheckerTask getAppVersionCheckerTask() {
      return injectAppVersionCheckerTask(AppVersionCheckerTask_Factory.newInstance());
    }

    /**
     * New on each call, built from the application context.
     */
    private AppVersionsPreferences getAppVersionsPreferences() {
      return new AppVersionsPreferences(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    /**
     * Chain of new objects: receiver, then automatic export manager, then export manager.
     */
    private AutomaticExportReceiver getAutomaticExportReceiver() {
      return injectAutomaticExportReceiver(AutomaticExportReceiver_Factory.newInstance());
    }

    /**
     * Created with no arguments; see injectAutomaticExportManager.
     */
    private AutomaticExportManager getAutomaticExportManager() {
      return injectAutomaticExportManager(AutomaticExportManager_Factory.newInstance());
    }

    /**
     * Mirrors the main activity component's ExportManager assembly; these private copies are
     * separate, so the two trees must be kept in step.
     */
    private ExportManager getExportManager() {
      return injectExportManager(ExportManager_Factory.newInstance());
    }

    /**
     * Same wiring as the main activity component's copy.
     */
    private PdfReportShortBuilder getPdfReportShortBuilder() {
      return injectPdfReportShortBuilder(PdfReportShortBuilder_Factory.newInstance(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule)));
    }

    /**
     * Same wiring as the main activity component's copy.
     */
    private PdfReportFullBuilder getPdfReportFullBuilder() {
      return injectPdfReportFullBuilder(PdfReportFullBuilder_Factory.newInstance(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule)));
    }

    private PdfReportMeasurementsShortBuilder getPdfReportMeasurementsShortBuilder() {
      return new PdfReportMeasurementsShortBuilder(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    private PdfReportMeasurementsFullBuilder getPdfReportMeasurementsFullBuilder() {
      return new PdfReportMeasurementsFullBuilder(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    /**
     * Same wiring as the main activity component's copy.
     */
    private CsvBuilder getCsvBuilder() {
      return injectCsvBuilder(CsvBuilder_Factory.newInstance());
    }

    /**
     * Same wiring as the main activity component's copy.
     */
    private RowsProvider getRowsProvider() {
      return injectRowsProvider(RowsProvider_Factory.newInstance());
    }

    /**
     * New on each call; ExportManager and DataDownloadTask each receive their own.
     */
    private GetSensorByIdUseCase getGetSensorByIdUseCase() {
      return new GetSensorByIdUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; ExportManager and every NotificationSender each receive their own.
     */
    private ScheduleMailUseCase getScheduleMailUseCase() {
      return new ScheduleMailUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory.provideFilenameRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideMailRepositoryFactory.provideMailRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.provideRepositoryTransaction(repositoryModuleDbFlow));
    }

    /**
     * The five alert use cases are built with the main and pool dispatchers rather than the db
     * dispatcher, each with an alert repository from the module; NotificationManager and
     * SensorNotificationManager receive separate copies.
     */
    private GetAlertBySensorAndAlarmType getGetAlertBySensorAndAlarmType() {
      return new GetAlertBySensorAndAlarmType(provideMainDispatcherProvider.get(), providePoolDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideAlertRepositoryFactory.provideAlertRepository(repositoryModuleDbFlow));
    }

    private GetAlertBySensorAlarmTypeAndSlot getGetAlertBySensorAlarmTypeAndSlot() {
      return new GetAlertBySensorAlarmTypeAndSlot(provideMainDispatcherProvider.get(), providePoolDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideAlertRepositoryFactory.provideAlertRepository(repositoryModuleDbFlow));
    }

    private DeleteAlertUseCase getDeleteAlertUseCase() {
      return new DeleteAlertUseCase(provideMainDispatcherProvider.get(), providePoolDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideAlertRepositoryFactory.provideAlertRepository(repositoryModuleDbFlow));
    }

    private InsertAlertUseCase getInsertAlertUseCase() {
      return new InsertAlertUseCase(provideMainDispatcherProvider.get(), providePoolDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideAlertRepositoryFactory.provideAlertRepository(repositoryModuleDbFlow));
    }

    private UpdateAlertUseCase getUpdateAlertUseCase() {
      return new UpdateAlertUseCase(provideMainDispatcherProvider.get(), providePoolDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideAlertRepositoryFactory.provideAlertRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; NotificationManager, SensorNotificationManager and
     * PowerNotificationManager each receive their own.
     */
    private GetNotificationByAlarmTypeEnabledUseCase getGetNotificationByAlarmTypeEnabledUseCase(
        ) {
      return new GetNotificationByAlarmTypeEnabledUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideNotificationRepositoryFactory.provideNotificationRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; the same three managers each receive their own.
     */
    private InsertEventUseCase getInsertEventUseCase() {
      return new InsertEventUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideEventRepositoryFactory.provideEventRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; NotificationManager is its caller.
     */
    private UpdateMeasurementUseCase getUpdateMeasurementUseCase() {
      return new UpdateMeasurementUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; NotificationManager is its caller.
     */
    private InsertMeasurementUseCase getInsertMeasurementUseCase() {
      return new InsertMeasurementUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * Written with its full package name because android.app.NotificationManager is imported for
     * the device provider in this component.
     */
    private pl.miberen.miberen.service.background.NotificationManager getNotificationManager() {
      return injectNotificationManager(NotificationManager_Factory.newInstance());
    }

    /**
     * Created with no arguments; ten fields are set by injectSensorNotificationManager.
     */
    private SensorNotificationManager getSensorNotificationManager() {
      return injectSensorNotificationManager(SensorNotificationManager_Factory.newInstance());
    }

    /**
     * New on each call; one BackgroundService injection creates four senders, one each for
     * NotificationManager, SensorNotificationManager, PowerNotificationManager and
     * CheckRecalibrationTask.
     */
    private NotificationSender getNotificationSender() {
      return injectNotificationSender(NotificationSender_Factory.newInstance());
    }

    /**
     * Notification manager must be assigned before the foreground notification, whose factory
     * captures it.
     */
    private void initialize() {
      this.provideWakeLockProvider = DoubleCheck.provider(ServiceModule_ProvideWakeLockFactory.create(serviceModule, provideApplicationContextProvider));
      this.provideWifiLockProvider = DoubleCheck.provider(ServiceModule_ProvideWifiLockFactory.create(serviceModule, provideApplicationContextProvider));
      this.provideNotificationManagerProvider = DoubleCheck.provider(ServiceModule_ProvideNotificationManagerFactory.create(serviceModule, provideApplicationContextProvider));
      this.provideForegroundNotificationProvider = DoubleCheck.provider(ServiceModule_ProvideForegroundNotificationFactory.create(serviceModule, provideApplicationContextProvider, provideNotificationManagerProvider));
    }

    /**
     * Created with no arguments; nine fields are set by injectDataDownloadTask.
     */
    private DataDownloadTask getDataDownloadTask() {
      return injectDataDownloadTask(DataDownloadTask_Factory.newInstance());
    }

    /**
     * New on each call; DataDownloadTask is its caller here.
     */
    private EncryptionKeyPreferences getEncryptionKeyPreferences() {
      return new EncryptionKeyPreferences(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    /**
     * New on each call; DataDownloadTask is its caller.
     */
    private GetLastMeasurementFrequencyUseCase getGetLastMeasurementFrequencyUseCase() {
      return new GetLastMeasurementFrequencyUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory.provideMeasurementFrequencyRepository(repositoryModuleDbFlow));
    }

    private SaveMeasurementFrequencyUseCase getSaveMeasurementFrequencyUseCase() {
      return new SaveMeasurementFrequencyUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory.provideMeasurementFrequencyRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; DataDownloadTask is its caller.
     */
    private GetFirstPeriodicMeasurementUseCase getGetFirstPeriodicMeasurementUseCase() {
      return new GetFirstPeriodicMeasurementUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    private GetPeriodicMeasurementsForSensorUseCase getGetPeriodicMeasurementsForSensorUseCase() {
      return new GetPeriodicMeasurementsForSensorUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    /**
     * Needs the measurement and sensor repositories and a transaction, each taken from the module
     * at the time of the call.
     */
    private SynchronizeMeasurementsUseCase getSynchronizeMeasurementsUseCase() {
      return new SynchronizeMeasurementsUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.provideRepositoryTransaction(repositoryModuleDbFlow));
    }

    /**
     * Created with no arguments; six fields are set by injectCheckRecalibrationTask.
     */
    private CheckRecalibrationTask getCheckRecalibrationTask() {
      return injectCheckRecalibrationTask(CheckRecalibrationTask_Factory.newInstance());
    }

    /**
     * Wraps a new SensorNotificationManager.
     */
    private CheckSensorAvailability getCheckSensorAvailability() {
      return new CheckSensorAvailability(getSensorNotificationManager());
    }

    /**
     * Created with no arguments; its PowerSupplyManager is set afterwards.
     */
    private PowerSupplyReceiver getPowerSupplyReceiver() {
      return injectPowerSupplyReceiver(PowerSupplyReceiver_Factory.newInstance());
    }

    /**
     * Created with no arguments, then filled by injectSmsReceiver2, which has the same body as the
     * root's injectSmsReceiver.
     */
    private SmsReceiver getSmsReceiver() {
      return injectSmsReceiver2(SmsReceiver_Factory.newInstance());
    }

    private GetAllMeasurementFrequenciesUseCase getGetAllMeasurementFrequenciesUseCase() {
      return new GetAllMeasurementFrequenciesUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementFrequencyRepositoryFactory.provideMeasurementFrequencyRepository(repositoryModuleDbFlow));
    }

    private GetMeasurementTypesUseCase getGetMeasurementTypesUseCase() {
      return new GetMeasurementTypesUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    private GetMeasurementsForSensorInDateRangeUseCase getGetMeasurementsForSensorInDateRangeUseCase(
        ) {
      return new GetMeasurementsForSensorInDateRangeUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    private GetMeasurementsForSensorBeforeDateUseCase getGetMeasurementsForSensorBeforeDateUseCase(
        ) {
      return new GetMeasurementsForSensorBeforeDateUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow));
    }

    private GetEventsForSensorInDateRangeUseCase getGetEventsForSensorInDateRangeUseCase() {
      return new GetEventsForSensorInDateRangeUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideEventRepositoryFactory.provideEventRepository(repositoryModuleDbFlow));
    }

    private GetEventsForSensorBeforeDateUseCase getGetEventsForSensorBeforeDateUseCase() {
      return new GetEventsForSensorBeforeDateUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideEventRepositoryFactory.provideEventRepository(repositoryModuleDbFlow));
    }

    /**
     * New on each call; CheckRecalibrationTask is its caller.
     */
    private GetAllSensorsWaitingForCalibrationReminderUseCase getGetAllSensorsWaitingForCalibrationReminderUseCase(
        ) {
      return new GetAllSensorsWaitingForCalibrationReminderUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow));
    }

    private UpdateSensorUseCase getUpdateSensorUseCase() {
      return new UpdateSensorUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow));
    }

    /**
     * Same three fields as the root's injectSmsReceiver; the ReceivedSmsManager is the root
     * singleton in both.
     */
    private SmsReceiver injectSmsReceiver2(SmsReceiver instance) {
      SmsReceiver_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      SmsReceiver_MembersInjector.injectReceivedSmsManager(instance, receivedSmsManagerProvider.get());
      SmsReceiver_MembersInjector.injectPackageInfo(instance, ApplicationModule_ProvidePackageInfoFactory.providePackageInfo(applicationModule));
      return instance;
    }

    /**
     * Takes a new GetUserIdUseCase and an UpdateManager made from the module and the memoized
     * Retrofit, rather than from provideUpdateManagerProvider.
     */
    private GetApplicationVersionsUseCase getGetApplicationVersionsUseCase() {
      return new GetApplicationVersionsUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), getGetUserIdUseCase(), RemoteModule_ProvideUpdateManagerFactory.provideUpdateManager(remoteModule, provideRetrofitProvider.get()));
    }

    /**
     * New on each call; the auth manager comes from the remote module.
     */
    private GetUserIdUseCase getGetUserIdUseCase() {
      return new GetUserIdUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), RemoteModule_ProvideAuthManagerFactory.provideAuthManager(remoteModule));
    }

    @Override
    public void inject(BackgroundService service) {
      injectBackgroundService(service);
    }

    /**
     * Fifteen fields: four root singletons (bound observable, AlarmManager, export scheduler,
     * MailChecker), three memoized in this component (wake lock, Wi-Fi lock, notification) and
     * eight objects built new here.
     */
    private BackgroundService injectBackgroundService(BackgroundService instance) {
      BackgroundService_MembersInjector.injectNotificationManager(instance, getNotificationManager());
      BackgroundService_MembersInjector.injectSensorResultObservable(instance, boundSensorResultObservableProvider.get());
      BackgroundService_MembersInjector.injectWakeLock(instance, provideWakeLockProvider.get());
      BackgroundService_MembersInjector.injectWifiLock(instance, provideWifiLockProvider.get());
      BackgroundService_MembersInjector.injectCheckSensorAvailability(instance, getCheckSensorAvailability());
      BackgroundService_MembersInjector.injectPowerSupplyReceiver(instance, getPowerSupplyReceiver());
      BackgroundService_MembersInjector.injectSmsReceiver(instance, getSmsReceiver());
      BackgroundService_MembersInjector.injectAutomaticExportReceiver(instance, getAutomaticExportReceiver());
      BackgroundService_MembersInjector.injectAlarmManager(instance, alarmManagerProvider.get());
      BackgroundService_MembersInjector.injectAutomaticExportScheduler(instance, automaticExportSchedulerProvider.get());
      BackgroundService_MembersInjector.injectMailChecker(instance, mailCheckerProvider.get());
      BackgroundService_MembersInjector.injectNotification(instance, provideForegroundNotificationProvider.get());
      BackgroundService_MembersInjector.injectDataDownloadTask(instance, getDataDownloadTask());
      BackgroundService_MembersInjector.injectCheckRecalibrationTask(instance, getCheckRecalibrationTask());
      BackgroundService_MembersInjector.injectAppVersionCheckerTask(instance, getAppVersionCheckerTask());
      return instance;
    }

    /**
     * SmsManager comes from the module directly, not from the root's provideSmsManagerProvider.
     */
    private NotificationSender injectNotificationSender(NotificationSender instance) {
      NotificationSender_MembersInjector.injectSmsManager(instance, ApplicationModule_ProvideSmsManagerFactory.provideSmsManager(applicationModule));
      NotificationSender_MembersInjector.injectScheduleMailUseCase(instance, getScheduleMailUseCase());
      return instance;
    }

    /**
     * The receiver's manager is new per receiver.
     */
    private AutomaticExportReceiver injectAutomaticExportReceiver(AutomaticExportReceiver instance) {
      AutomaticExportReceiver_MembersInjector.injectAutomaticExportManager(instance, getAutomaticExportManager());
      return instance;
    }

    /**
     * The scheduler is the same root singleton that BackgroundService itself receives.
     */
    private AutomaticExportManager injectAutomaticExportManager(AutomaticExportManager instance) {
      AutomaticExportManager_MembersInjector.injectSharedPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      AutomaticExportManager_MembersInjector.injectSharedPreferencesManager(instance, getSharedPreferencesManager());
      AutomaticExportManager_MembersInjector.injectAutomaticExportScheduler(instance, automaticExportSchedulerProvider.get());
      AutomaticExportManager_MembersInjector.injectExportManager(instance, getExportManager());
      return instance;
    }

    /**
     * Same twelve fields as the main activity component's injectExportManager.
     */
    private ExportManager injectExportManager(ExportManager instance) {
      ExportManager_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
      ExportManager_MembersInjector.injectSharedPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      ExportManager_MembersInjector.injectPdfReportShortBuilder(instance, getPdfReportShortBuilder());
      ExportManager_MembersInjector.injectPdfReportFullBuilder(instance, getPdfReportFullBuilder());
      ExportManager_MembersInjector.injectPdfReportMeasurementsShortBuilder(instance, getPdfReportMeasurementsShortBuilder());
      ExportManager_MembersInjector.injectPdfReportMeasurementsFullBuilder(instance, getPdfReportMeasurementsFullBuilder());
      ExportManager_MembersInjector.injectCsvBuilder(instance, getCsvBuilder());
      ExportManager_MembersInjector.injectRowsProvider(instance, getRowsProvider());
      ExportManager_MembersInjector.injectGetSensorByIdUseCase(instance, getGetSensorByIdUseCase());
      ExportManager_MembersInjector.injectGetAllSensorsUseCase(instance, getGetAllSensorsUseCase());
      ExportManager_MembersInjector.injectScheduleMailUseCase(instance, getScheduleMailUseCase());
      ExportManager_MembersInjector.injectStatisticsManager(instance, getStatisticsManager());
      return instance;
    }

    private PdfReportShortBuilder injectPdfReportShortBuilder(PdfReportShortBuilder instance) {
      PdfReportShortBuilder_MembersInjector.injectGetAllMeasurementFrequenciesUseCase(instance, getGetAllMeasurementFrequenciesUseCase());
      return instance;
    }

    private PdfReportFullBuilder injectPdfReportFullBuilder(PdfReportFullBuilder instance) {
      PdfReportFullBuilder_MembersInjector.injectGetAllMeasurementFrequenciesUseCase(instance, getGetAllMeasurementFrequenciesUseCase());
      return instance;
    }

    private RowsProvider injectRowsProvider(RowsProvider instance) {
      RowsProvider_MembersInjector.injectGetEventsForSensorInDateRangeUseCase(instance, getGetEventsForSensorInDateRangeUseCase());
      RowsProvider_MembersInjector.injectGetEventsForSensorBeforeDateUseCase(instance, getGetEventsForSensorBeforeDateUseCase());
      RowsProvider_MembersInjector.injectGetMeasurementsForSensorInDateRangeUseCase(instance, getGetMeasurementsForSensorInDateRangeUseCase());
      RowsProvider_MembersInjector.injectGetMeasurementsForSensorBeforeDateUseCase(instance, getGetMeasurementsForSensorBeforeDateUseCase());
      RowsProvider_MembersInjector.injectGetThresholdByIdUseCase(instance, getGetThresholdByIdUseCase());
      return instance;
    }

    private CsvBuilder injectCsvBuilder(CsvBuilder instance) {
      CsvBuilder_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
      CsvBuilder_MembersInjector.injectGetMeasurementTypesUseCase(instance, getGetMeasurementTypesUseCase());
      return instance;
    }

    /**
     * Preferences come from the module; the eight other fields are new objects.
     */
    private DataDownloadTask injectDataDownloadTask(DataDownloadTask instance) {
      DataDownloadTask_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      DataDownloadTask_MembersInjector.injectEncryptionKeyPreferences(instance, getEncryptionKeyPreferences());
      DataDownloadTask_MembersInjector.injectGetLastMeasurementFrequencyUseCase(instance, getGetLastMeasurementFrequencyUseCase());
      DataDownloadTask_MembersInjector.injectSaveMeasurementFrequencyUseCase(instance, getSaveMeasurementFrequencyUseCase());
      DataDownloadTask_MembersInjector.injectGetFirstPeriodicMeasurementUseCase(instance, getGetFirstPeriodicMeasurementUseCase());
      DataDownloadTask_MembersInjector.injectGetPeriodicMeasurementsForSensorUseCase(instance, getGetPeriodicMeasurementsForSensorUseCase());
      DataDownloadTask_MembersInjector.injectGetAllSensorsUseCase(instance, getGetAllSensorsUseCase());
      DataDownloadTask_MembersInjector.injectGetSensorByIdUseCase(instance, getGetSensorByIdUseCase());
      DataDownloadTask_MembersInjector.injectSynchronizeMeasurementsUseCase(instance, getSynchronizeMeasurementsUseCase());
      return instance;
    }

    /**
     * Gets its own NotificationSender and a new StatisticsManager.
     */
    private CheckRecalibrationTask injectCheckRecalibrationTask(CheckRecalibrationTask instance) {
      CheckRecalibrationTask_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
      CheckRecalibrationTask_MembersInjector.injectNotificationSender(instance, getNotificationSender());
      CheckRecalibrationTask_MembersInjector.injectGetAllNotificationsUseCase(instance, getGetAllNotificationsUseCase());
      CheckRecalibrationTask_MembersInjector.injectUpdateSensorUseCase(instance, getUpdateSensorUseCase());
      CheckRecalibrationTask_MembersInjector.injectGetAllSensorsWaitingForCalibrationReminderUseCase(instance, getGetAllSensorsWaitingForCalibrationReminderUseCase());
      CheckRecalibrationTask_MembersInjector.injectStatisticsManager(instance, getStatisticsManager());
      return instance;
    }

    /**
     * Three use cases, each new per manager.
     */
    private PowerNotificationManager injectPowerNotificationManager(PowerNotificationManager instance) {
      PowerNotificationManager_MembersInjector.injectGetNotificationsByAlarmTypeEnabledUseCase(instance, getGetNotificationByAlarmTypeEnabledUseCase());
      PowerNotificationManager_MembersInjector.injectInsertEventUseCase(instance, getInsertEventUseCase());
      PowerNotificationManager_MembersInjector.injectGetAllSensorsUseCase(instance, getGetAllSensorsUseCase());
      return instance;
    }

    /**
     * Power supply manager is new per receiver.
     */
    private PowerSupplyReceiver injectPowerSupplyReceiver(PowerSupplyReceiver instance) {
      PowerSupplyReceiver_MembersInjector.injectPowerSupplyManager(instance, getPowerSupplyManager());
      return instance;
    }

    /**
     * Package info comes from the module; the other three fields are new objects.
     */
    private AppVersionCheckerTask injectAppVersionCheckerTask(AppVersionCheckerTask instance) {
      AppVersionCheckerTask_MembersInjector.injectGetApplicationVersionsUseCase(instance, getGetApplicationVersionsUseCase());
      AppVersionCheckerTask_MembersInjector.injectPackageInfo(instance, ApplicationModule_ProvidePackageInfoFactory.providePackageInfo(applicationModule));
      AppVersionCheckerTask_MembersInjector.injectAppVersionsPreferences(instance, getAppVersionsPreferences());
      AppVersionCheckerTask_MembersInjector.injectSharedPreferencesManager(instance, getSharedPreferencesManager());
      return instance;
    }

    /**
     * Fourteen fields; threshold guards come from the module on each call, and every use case is
     * new.
     */
    private pl.miberen.miberen.service.background.NotificationManager injectNotificationManager(
        pl.miberen.miberen.service.background.NotificationManager instance) {
      NotificationManager_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
      NotificationManager_MembersInjector.injectNotificationSender(instance, getNotificationSender());
      NotificationManager_MembersInjector.injectThresholdGuards(instance, ApplicationModule_ProvideThresholdGuardsFactory.provideThresholdGuards(applicationModule));
      NotificationManager_MembersInjector.injectGetAlertBySensorAndAlarmType(instance, getGetAlertBySensorAndAlarmType());
      NotificationManager_MembersInjector.injectGetAlertBySensorAlarmTypeAndSlot(instance, getGetAlertBySensorAlarmTypeAndSlot());
      NotificationManager_MembersInjector.injectDeleteAlertUseCase(instance, getDeleteAlertUseCase());
      NotificationManager_MembersInjector.injectInsertAlertUseCase(instance, getInsertAlertUseCase());
      NotificationManager_MembersInjector.injectUpdateAlertUseCase(instance, getUpdateAlertUseCase());
      NotificationManager_MembersInjector.injectGetNotificationByAlarmTypeEnabledUseCase(instance, getGetNotificationByAlarmTypeEnabledUseCase());
      NotificationManager_MembersInjector.injectInsertEventUseCase(instance, getInsertEventUseCase());
      NotificationManager_MembersInjector.injectUpdateMeasurementUseCase(instance, getUpdateMeasurementUseCase());
      NotificationManager_MembersInjector.injectInsertMeasurementUseCase(instance, getInsertMeasurementUseCase());
      NotificationManager_MembersInjector.injectGetThresholdByIdUseCase(instance, getGetThresholdByIdUseCase());
      NotificationManager_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      return instance;
    }

    /**
     * The bound observable is the root singleton; the other nine fields are new objects.
     */
    private SensorNotificationManager injectSensorNotificationManager(
        SensorNotificationManager instance) {
      SensorNotificationManager_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
      SensorNotificationManager_MembersInjector.injectNotificationSender(instance, getNotificationSender());
      SensorNotificationManager_MembersInjector.injectSensorResultObservable(instance, boundSensorResultObservableProvider.get());
      SensorNotificationManager_MembersInjector.injectDeleteAlertUseCase(instance, getDeleteAlertUseCase());
      SensorNotificationManager_MembersInjector.injectInsertAlertUseCase(instance, getInsertAlertUseCase());
      SensorNotificationManager_MembersInjector.injectGetAlertBySensorAndAlarmType(instance, getGetAlertBySensorAndAlarmType());
      SensorNotificationManager_MembersInjector.injectGetNotificationByAlarmTypeEnabledUseCase(instance, getGetNotificationByAlarmTypeEnabledUseCase());
      SensorNotificationManager_MembersInjector.injectInsertEventUseCase(instance, getInsertEventUseCase());
      SensorNotificationManager_MembersInjector.injectGetLastNonRestoredMeasurementsForSensorUseCase(instance, getGetLastNonRestoredMeasurementsForSensorUseCase());
      SensorNotificationManager_MembersInjector.injectGetAllSensorsUseCase(instance, getGetAllSensorsUseCase());
      return instance;
    }
  }

  /**
   * Component for BluetoothService; it creates its own device and service modules, and its
   * memoized providers live as long as the component.
   */
  private final class BluetoothServiceComponentImpl implements BluetoothServiceComponent {
    /**
     * New per component, made in the constructor.
     */
    private final BluetoothDeviceModule bluetoothDeviceModule;

    /**
     * Separate from the background service component's ServiceModule, so locks and notification
     * are memoized independently.
     */
    private final ServiceModule serviceModule;

    /**
     * Memoized per component; the BluetoothManager factory captures it.
     */
    private Provider<BluetoothAdapter> provideBluetoothAdapterProvider;

    /**
     * Memoized per component; BluetoothService, BluetoothErrorHandler and CheckBluetoothStateTask
     * share one BluetoothManager.
     */
    private Provider<BluetoothManager> bluetoothManagerProvider;

    /**
     * Not memoized; read only by the scanner factory.
     */
    private Provider<ScannerBuilder> provideScannerBuilderProvider;

    /**
     * Memoized per component, so the three scan use cases drive one scanner.
     */
    private Provider<BluetoothScanner> provideBluetoothScannerProvider;

    /**
     * Memoized per component.
     */
    private Provider<PowerManager.WakeLock> provideWakeLockProvider;

    /**
     * Memoized per component.
     */
    private Provider<WifiManager.WifiLock> provideWifiLockProvider;

    /**
     * Memoized per component.
     */
    private Provider<NotificationManager> provideNotificationManagerProvider;

    /**
     * Memoized per component.
     */
    private Provider<Notification> provideForegroundNotificationProvider;

    /**
     * Both modules must be set before initialize, whose factories capture them.
     */
    private BluetoothServiceComponentImpl() {
      this.bluetoothDeviceModule = new BluetoothDeviceModule();
      this.serviceModule = new ServiceModule();

      initialize();
    }

    /**
     * Created with no arguments; eleven fields are set by injectServiceScanManager.
     */
    private ServiceScanManager getServiceScanManager() {
      return injectServiceScanManager(ServiceScanManager_Factory.newInstance());
    }

    /**
     * Wraps the root's Bluetooth service observable.
     */
    private BluetoothStateReceiver getBluetoothStateReceiver() {
      return new BluetoothStateReceiver(bluetoothServiceObservableProvider.get());
    }

    /**
     * Adapter comes before manager, builder before scanner, and notification manager before
     * foreground notification, because each later factory captures the earlier provider.
     */
    private void initialize() {
      this.provideBluetoothAdapterProvider = DoubleCheck.provider(BluetoothDeviceModule_ProvideBluetoothAdapterFactory.create(bluetoothDeviceModule, provideApplicationContextProvider));
      this.bluetoothManagerProvider = DoubleCheck.provider(BluetoothManager_Factory.create(provideBluetoothAdapterProvider));
      this.provideScannerBuilderProvider = BluetoothDeviceModule_ProvideScannerBuilderFactory.create(bluetoothDeviceModule);
      this.provideBluetoothScannerProvider = DoubleCheck.provider(BluetoothDeviceModule_ProvideBluetoothScannerFactory.create(bluetoothDeviceModule, provideScannerBuilderProvider));
      this.provideWakeLockProvider = DoubleCheck.provider(ServiceModule_ProvideWakeLockFactory.create(serviceModule, provideApplicationContextProvider));
      this.provideWifiLockProvider = DoubleCheck.provider(ServiceModule_ProvideWifiLockFactory.create(serviceModule, provideApplicationContextProvider));
      this.provideNotificationManagerProvider = DoubleCheck.provider(ServiceModule_ProvideNotificationManagerFactory.create(serviceModule, provideApplicationContextProvider));
      this.provideForegroundNotificationProvider = DoubleCheck.provider(ServiceModule_ProvideForegroundNotificationFactory.create(serviceModule, provideApplicationContextProvider, provideNotificationManagerProvider));
    }

    /**
     * New on each call; ServiceScanManager is its caller.
     */
    private GetSensorsUseCase getGetSensorsUseCase() {
      return new GetSensorsUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow));
    }

    /**
     * Takes four repository objects and the root's binary measurements cache, the only place that
     * cache is handed out.
     */
    private ProcessSensorCallbackUseCase getProcessSensorCallbackUseCase() {
      return new ProcessSensorCallbackUseCase(provideDbDispatcherProvider.get(), provideMainDispatcherProvider.get(), RepositoryModuleDbFlow_ProvideSensorRepositoryFactory.provideSensorRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideThresholdRepositoryFactory.provideThresholdRepository(repositoryModuleDbFlow), RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory.provideRepositoryTransaction(repositoryModuleDbFlow), provideBinarySensorMeasurementsCacheProvider.get());
    }

    /**
     * New on each call; ServiceScanManager is its caller.
     */
    private EncryptionKeyPreferences getEncryptionKeyPreferences() {
      return new EncryptionKeyPreferences(ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule));
    }

    /**
     * Wraps this component's single BluetoothManager.
     */
    private BluetoothErrorHandler getBluetoothErrorHandler() {
      return new BluetoothErrorHandler(bluetoothManagerProvider.get());
    }

    /**
     * Wraps this component's single BluetoothManager.
     */
    private CheckBluetoothStateTask getCheckBluetoothStateTask() {
      return new CheckBluetoothStateTask(bluetoothManagerProvider.get());
    }

    /**
     * Pool dispatcher, with this component's single scanner.
     */
    private StartBluetoothScanUseCase getStartBluetoothScanUseCase() {
      return new StartBluetoothScanUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), provideBluetoothScannerProvider.get());
    }

    private StartBluetoothScanForAllUseCase getStartBluetoothScanForAllUseCase() {
      return new StartBluetoothScanForAllUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), provideBluetoothScannerProvider.get());
    }

    private StopBluetoothScanUseCase getStopBluetoothScanUseCase() {
      return new StopBluetoothScanUseCase(providePoolDispatcherProvider.get(), provideMainDispatcherProvider.get(), provideBluetoothScannerProvider.get());
    }

    @Override
    public void inject(BluetoothService instance) {
      injectBluetoothService(instance);
    }

    /**
     * The Bluetooth manager, locks and notification are this component's memoized ones; the
     * observable is the root singleton.
     */
    private BluetoothService injectBluetoothService(BluetoothService instance) {
      BluetoothService_MembersInjector.injectBluetoothManager(instance, bluetoothManagerProvider.get());
      BluetoothService_MembersInjector.injectServiceScanManager(instance, getServiceScanManager());
      BluetoothService_MembersInjector.injectWakeLock(instance, provideWakeLockProvider.get());
      BluetoothService_MembersInjector.injectWifiLock(instance, provideWifiLockProvider.get());
      BluetoothService_MembersInjector.injectBluetoothStateReceiver(instance, getBluetoothStateReceiver());
      BluetoothService_MembersInjector.injectNotification(instance, provideForegroundNotificationProvider.get());
      BluetoothService_MembersInjector.injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
      BluetoothService_MembersInjector.injectCheckBluetoothState(instance, getCheckBluetoothStateTask());
      return instance;
    }

    /**
     * The three observables are application-wide. Results published here reach SearchPresenter,
     * ReadingsPresenter, MiberenToolbar and BackgroundService in the other components.
     */
    private ServiceScanManager injectServiceScanManager(ServiceScanManager instance) {
      // Each scan use case is new here, but all three wrap this component's single
      // BluetoothScanner.
      ServiceScanManager_MembersInjector.injectStartBluetoothScanUseCase(instance, getStartBluetoothScanUseCase());
      ServiceScanManager_MembersInjector.injectStartBluetoothScanForAllUseCase(instance, getStartBluetoothScanForAllUseCase());
      ServiceScanManager_MembersInjector.injectStopBluetoothScanUseCase(instance, getStopBluetoothScanUseCase());
      ServiceScanManager_MembersInjector.injectBluetoothErrorHandler(instance, getBluetoothErrorHandler());
      ServiceScanManager_MembersInjector.injectEncryptionKeyPreferences(instance, getEncryptionKeyPreferences());
      ServiceScanManager_MembersInjector.injectGetSensorsUseCase(instance, getGetSensorsUseCase());
      ServiceScanManager_MembersInjector.injectProcessCallbackSensorUseCase(instance, getProcessSensorCallbackUseCase());
      ServiceScanManager_MembersInjector.injectBoundSensorResultObservable(instance, boundSensorResultObservableProvider.get());
      ServiceScanManager_MembersInjector.injectSearchSensorResultObservable(instance, searchSensorResultObservableProvider.get());
      ServiceScanManager_MembersInjector.injectScanStatusObservable(instance, scanStatusObservableProvider.get());
      // Preferences straight from the module.
      ServiceScanManager_MembersInjector.injectPreferences(instance, ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(applicationModule));
      return instance;
    }
  }

  /**
   * Collects the modules for build(); only applicationModule is required.
   */
  public static final class Builder {
    /**
     * Null until set; build() throws if it is still null.
     */
    private ApplicationModule applicationModule;

    /**
     * Null until set; build() replaces null with a new DeviceModule.
     */
    private DeviceModule deviceModule;

    private RemoteModule remoteModule;

    private RepositoryModuleDbFlow repositoryModuleDbFlow;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once on null, so a null never reaches build().
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder deviceModule(DeviceModule deviceModule) {
      this.deviceModule = Preconditions.checkNotNull(deviceModule);
      return this;
    }

    public Builder remoteModule(RemoteModule remoteModule) {
      this.remoteModule = Preconditions.checkNotNull(remoteModule);
      return this;
    }

    public Builder repositoryModuleDbFlow(RepositoryModuleDbFlow repositoryModuleDbFlow) {
      this.repositoryModuleDbFlow = Preconditions.checkNotNull(repositoryModuleDbFlow);
      return this;
    }

    /**
     * Checks the one required module, fills defaults for the rest, then constructs the component.
     */
    public ApplicationComponent build() {
      // Throws IllegalStateException if applicationModule was never set.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Defaults are written back into the builder fields, so calling build() twice on one builder
      // reuses the same default modules for both components.
      if (repositoryModuleDbFlow == null) {
        this.repositoryModuleDbFlow = new RepositoryModuleDbFlow();
      }
      if (remoteModule == null) {
        this.remoteModule = new RemoteModule();
      }
      if (deviceModule == null) {
        this.deviceModule = new DeviceModule();
      }
      // Argument order matches the constructor (application, repository, remote, device), not the
      // order the fields are declared.
      return new DaggerApplicationComponent(applicationModule, repositoryModuleDbFlow, remoteModule, deviceModule);
    }
  }
}
