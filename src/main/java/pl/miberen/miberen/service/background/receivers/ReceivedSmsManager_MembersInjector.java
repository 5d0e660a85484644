/*
 * Completes an existing ReceivedSmsManager by assigning ten dependency fields and then calling its
 * initialize() method. There are two paths. injectMembers pulls values from the ten stored
 * providers. The static inject methods take ready values, and ReceivedSmsManager_Factory also
 * calls them one by one. Both paths use the same order, with the initialize() call last, so that
 * method runs against fully assigned fields. The static methods reach the fields and initialize()
 * directly, which requires them to be accessible from this package.
 */
package pl.miberen.miberen.service.background.receivers;

import android.app.Application;
import android.telephony.SmsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase;
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.observable.BoundSensorResultObservable;

/**
 * Injects into an instance that was already constructed elsewhere, whereas the factory also
 * performs the construction.
 */
public final class ReceivedSmsManager_MembersInjector implements MembersInjector<ReceivedSmsManager> {
  /**
   * One provider per field; these ten mirror the providers held by ReceivedSmsManager_Factory.
   */
  private final Provider<SmsManager> smsManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider;

  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDbDispatcherProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<BoundSensorResultObservable> boundSensorResultObservableProvider;

  private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  private final Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider;

  /**
   * Only keeps the providers; values are fetched when injectMembers runs, not at construction.
   */
  public ReceivedSmsManager_MembersInjector(Provider<SmsManager> smsManagerProvider,
      Provider<Application> applicationProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDbDispatcherProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<BoundSensorResultObservable> boundSensorResultObservableProvider,
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider) {
    this.smsManagerProvider = smsManagerProvider;
    this.applicationProvider = applicationProvider;
    this.getLastNonRestoredMeasurementsForSensorUseCaseProvider = getLastNonRestoredMeasurementsForSensorUseCaseProvider;
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDbDispatcherProvider = mainDbDispatcherProvider;
    this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.boundSensorResultObservableProvider = boundSensorResultObservableProvider;
    this.getAllNotificationsUseCaseProvider = getAllNotificationsUseCaseProvider;
    this.deleteNotificationUseCaseProvider = deleteNotificationUseCaseProvider;
  }

  /**
   * Returns the interface type, so callers depend only on injectMembers. Each parameter has a
   * distinct Provider type, so misordered arguments fail to compile.
   */
  public static MembersInjector<ReceivedSmsManager> create(
      Provider<SmsManager> smsManagerProvider, Provider<Application> applicationProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDbDispatcherProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<BoundSensorResultObservable> boundSensorResultObservableProvider,
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider) {
    return new ReceivedSmsManager_MembersInjector(smsManagerProvider, applicationProvider, getLastNonRestoredMeasurementsForSensorUseCaseProvider, dbDispatcherProvider, mainDbDispatcherProvider, getAllSensorsUseCaseProvider, statisticsManagerProvider, boundSensorResultObservableProvider, getAllNotificationsUseCaseProvider, deleteNotificationUseCaseProvider);
  }

  /**
   * Each static setter from here on is a bare assignment with no validation; any value passed,
   * including null, is stored as given.
   */
  public static void injectApplication(ReceivedSmsManager instance, Application application) {
    instance.application = application;
  }

  public static void injectBoundSensorResultObservable(ReceivedSmsManager instance,
      BoundSensorResultObservable boundSensorResultObservable) {
    instance.boundSensorResultObservable = boundSensorResultObservable;
  }

  public static void injectDbDispatcherProvider(ReceivedSmsManager instance,
      DbDispatcherProvider dbDispatcherProvider) {
    instance.dbDispatcherProvider = dbDispatcherProvider;
  }

  public static void injectDeleteNotificationUseCase(ReceivedSmsManager instance,
      DeleteNotificationUseCase deleteNotificationUseCase) {
    instance.deleteNotificationUseCase = deleteNotificationUseCase;
  }

  public static void injectGetAllNotificationsUseCase(ReceivedSmsManager instance,
      GetAllNotificationsUseCase getAllNotificationsUseCase) {
    instance.getAllNotificationsUseCase = getAllNotificationsUseCase;
  }

  public static void injectGetAllSensorsUseCase(ReceivedSmsManager instance,
      GetAllSensorsUseCase getAllSensorsUseCase) {
    instance.getAllSensorsUseCase = getAllSensorsUseCase;
  }

  public static void injectGetLastNonRestoredMeasurementsForSensorUseCase(
      ReceivedSmsManager instance,
      GetLastNonRestoredMeasurementsForSensorUseCase getLastNonRestoredMeasurementsForSensorUseCase) {
    instance.getLastNonRestoredMeasurementsForSensorUseCase = getLastNonRestoredMeasurementsForSensorUseCase;
  }

  /**
   * Takes no value and has no provider; it only invokes initialize() on the instance. Callers must
   * therefore invoke it after the ten setters, not before.
   */
  public static void injectInitialize(ReceivedSmsManager instance) {
    instance.initialize();
  }

  /**
   * Writes a MainDispatcherProvider into the field named mainDbDispatcherProvider, which is
   * separate from the dbDispatcherProvider field set above.
   */
  public static void injectMainDbDispatcherProvider(ReceivedSmsManager instance,
      MainDispatcherProvider mainDbDispatcherProvider) {
    instance.mainDbDispatcherProvider = mainDbDispatcherProvider;
  }

  /**
   * Assigns the SmsManager field exactly as passed.
   */
  public static void injectSmsManager(ReceivedSmsManager instance, SmsManager smsManager) {
    instance.smsManager = smsManager;
  }

  public static void injectStatisticsManager(ReceivedSmsManager instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  /**
   * Each call queries all ten providers again and reruns initialize(). Applying it twice to one
   * instance overwrites every field and runs initialization a second time.
   */
  @Override
  public void injectMembers(ReceivedSmsManager instance) {
    // Order matches ReceivedSmsManager_Factory.get(): SMS manager and application first, then the
    // measurements use case, the dispatcher providers, sensors, statistics, the observable, and
    // the two notification use cases.
    injectSmsManager(instance, smsManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectGetLastNonRestoredMeasurementsForSensorUseCase(instance, getLastNonRestoredMeasurementsForSensorUseCaseProvider.get());
    injectDbDispatcherProvider(instance, dbDispatcherProvider.get());
    injectMainDbDispatcherProvider(instance, mainDbDispatcherProvider.get());
    injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectBoundSensorResultObservable(instance, boundSensorResultObservableProvider.get());
    injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
    injectDeleteNotificationUseCase(instance, deleteNotificationUseCaseProvider.get());
    // Stays last so that initialize() runs after all ten fields hold their injected values. If any
    // provider above throws, initialize() is never reached.
    injectInitialize(instance);
  }
}
