/*
 * Builds ReceivedSmsManager through its no-argument constructor, writes ten dependencies into its
 * fields, and finally calls its initialize() method. Each dependency has its own provider, and
 * get() queries every one of them once per call before any initialization runs. The field writes
 * go through the static setters of ReceivedSmsManager_MembersInjector, so the factory and the
 * injector share one assignment path and one order. The fixed sequence matters because
 * initialize() is the last step: it sees all ten fields already set by this path, while the
 * constructor sees none of them.
 */
package pl.miberen.miberen.service.background.receivers;

import android.app.Application;
import android.telephony.SmsManager;

import dagger.internal.Factory;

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
 * Serves as the Factory through which a holder obtains a ReceivedSmsManager with every field
 * assigned and initialize() already run.
 */
public final class ReceivedSmsManager_Factory implements Factory<ReceivedSmsManager> {
  private final Provider<SmsManager> smsManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider;

  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  /**
   * Typed MainDispatcherProvider and kept apart from dbDispatcherProvider above; the two feed
   * separate fields.
   */
  private final Provider<MainDispatcherProvider> mainDbDispatcherProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<BoundSensorResultObservable> boundSensorResultObservableProvider;

  private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  private final Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider;

  /**
   * Stores the ten providers in parameter order; no provider is queried here.
   */
  public ReceivedSmsManager_Factory(Provider<SmsManager> smsManagerProvider,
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
   * Every parameter has a distinct Provider type, so arguments passed in the wrong order are
   * rejected at compile time.
   */
  public static ReceivedSmsManager_Factory create(Provider<SmsManager> smsManagerProvider,
      Provider<Application> applicationProvider,
      Provider<GetLastNonRestoredMeasurementsForSensorUseCase> getLastNonRestoredMeasurementsForSensorUseCaseProvider,
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDbDispatcherProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<BoundSensorResultObservable> boundSensorResultObservableProvider,
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider) {
    return new ReceivedSmsManager_Factory(smsManagerProvider, applicationProvider, getLastNonRestoredMeasurementsForSensorUseCaseProvider, dbDispatcherProvider, mainDbDispatcherProvider, getAllSensorsUseCaseProvider, statisticsManagerProvider, boundSensorResultObservableProvider, getAllNotificationsUseCaseProvider, deleteNotificationUseCaseProvider);
  }

  /**
   * Returns an object with all ten fields unset and initialize() not yet run. Using it without the
   * injector steps leaves it unprepared.
   */
  public static ReceivedSmsManager newInstance() {
    return new ReceivedSmsManager();
  }

  @Override
  public ReceivedSmsManager get() {
    // Construction comes first because the injector setters need an existing instance to write
    // into.
    ReceivedSmsManager instance = newInstance();
    // Field order follows injectMembers: SMS manager, application, measurements use case, both
    // dispatcher providers, sensors, statistics, the bound observable, and then the two
    // notification use cases.
    ReceivedSmsManager_MembersInjector.injectSmsManager(instance, smsManagerProvider.get());
    ReceivedSmsManager_MembersInjector.injectApplication(instance, applicationProvider.get());
    ReceivedSmsManager_MembersInjector.injectGetLastNonRestoredMeasurementsForSensorUseCase(instance, getLastNonRestoredMeasurementsForSensorUseCaseProvider.get());
    ReceivedSmsManager_MembersInjector.injectDbDispatcherProvider(instance, dbDispatcherProvider.get());
    ReceivedSmsManager_MembersInjector.injectMainDbDispatcherProvider(instance, mainDbDispatcherProvider.get());
    ReceivedSmsManager_MembersInjector.injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    ReceivedSmsManager_MembersInjector.injectStatisticsManager(instance, statisticsManagerProvider.get());
    ReceivedSmsManager_MembersInjector.injectBoundSensorResultObservable(instance, boundSensorResultObservableProvider.get());
    ReceivedSmsManager_MembersInjector.injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
    ReceivedSmsManager_MembersInjector.injectDeleteNotificationUseCase(instance, deleteNotificationUseCaseProvider.get());
    // Runs initialize() only after every field above has been assigned. Moving this call earlier
    // would let initialize() run against unset fields.
    ReceivedSmsManager_MembersInjector.injectInitialize(instance);
    // The caller gets the instance only after initialization completes; an exception from
    // initialize() or from any provider propagates, and nothing is returned.
    return instance;
  }
}
