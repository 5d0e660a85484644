/*
 * Fills the three field-injected use cases of a PowerNotificationManager that already exists. This
 * happens either through injectMembers with stored providers or through the static setters that
 * the factory calls one by one. The static setters assign fields directly on the instance, so
 * those fields cannot be private in PowerNotificationManager. No construction happens here.
 */
package pl.miberen.miberen.service.background.power;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;

public final class PowerNotificationManager_MembersInjector implements MembersInjector<PowerNotificationManager> {
  private final Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationsByAlarmTypeEnabledUseCaseProvider;

  private final Provider<InsertEventUseCase> insertEventUseCaseProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  /**
   * Keeps the three providers unqueried until injectMembers is called.
   */
  public PowerNotificationManager_MembersInjector(
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationsByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider) {
    this.getNotificationsByAlarmTypeEnabledUseCaseProvider = getNotificationsByAlarmTypeEnabledUseCaseProvider;
    this.insertEventUseCaseProvider = insertEventUseCaseProvider;
    this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface rather than as the concrete class.
   */
  public static MembersInjector<PowerNotificationManager> create(
      Provider<GetNotificationByAlarmTypeEnabledUseCase> getNotificationsByAlarmTypeEnabledUseCaseProvider,
      Provider<InsertEventUseCase> insertEventUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider) {
    return new PowerNotificationManager_MembersInjector(getNotificationsByAlarmTypeEnabledUseCaseProvider, insertEventUseCaseProvider, getAllSensorsUseCaseProvider);
  }

  /**
   * Plain field write with no checks, so a null argument is stored as it is; the other two setters
   * below behave the same way.
   */
  public static void injectGetAllSensorsUseCase(PowerNotificationManager instance,
      GetAllSensorsUseCase getAllSensorsUseCase) {
    instance.getAllSensorsUseCase = getAllSensorsUseCase;
  }

  public static void injectGetNotificationsByAlarmTypeEnabledUseCase(
      PowerNotificationManager instance,
      GetNotificationByAlarmTypeEnabledUseCase getNotificationsByAlarmTypeEnabledUseCase) {
    instance.getNotificationsByAlarmTypeEnabledUseCase = getNotificationsByAlarmTypeEnabledUseCase;
  }

  public static void injectInsertEventUseCase(PowerNotificationManager instance,
      InsertEventUseCase insertEventUseCase) {
    instance.insertEventUseCase = insertEventUseCase;
  }

  /**
   * Pulls one value from each provider on every call. Injecting the same object twice therefore
   * replaces all three fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(PowerNotificationManager instance) {
    injectGetNotificationsByAlarmTypeEnabledUseCase(instance, getNotificationsByAlarmTypeEnabledUseCaseProvider.get());
    injectInsertEventUseCase(instance, insertEventUseCaseProvider.get());
    injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
  }
}
