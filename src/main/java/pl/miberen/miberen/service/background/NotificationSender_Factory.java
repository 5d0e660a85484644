/*
 * Creates NotificationSender objects. Each get() call builds a new instance with the no-argument
 * constructor, then sets its SMS manager and its mail-scheduling use case, SMS manager first. Both
 * are set through the static setters of NotificationSender_MembersInjector.
 */
package pl.miberen.miberen.service.background;

import android.telephony.SmsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase;

public final class NotificationSender_Factory implements Factory<NotificationSender> {
  private final Provider<SmsManager> smsManagerProvider;

  private final Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider;

  public NotificationSender_Factory(Provider<SmsManager> smsManagerProvider,
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider) {
    this.smsManagerProvider = smsManagerProvider;
    this.scheduleMailUseCaseProvider = scheduleMailUseCaseProvider;
  }

  /**
   * Both dependencies are set after construction, so NotificationSender's constructor cannot use
   * them. If the second provider throws, the instance with only the SMS manager set is dropped.
   */
  @Override
  public NotificationSender get() {
    NotificationSender instance = newInstance();
    NotificationSender_MembersInjector.injectSmsManager(instance, smsManagerProvider.get());
    NotificationSender_MembersInjector.injectScheduleMailUseCase(instance, scheduleMailUseCaseProvider.get());
    return instance;
  }

  public static NotificationSender_Factory create(Provider<SmsManager> smsManagerProvider,
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider) {
    return new NotificationSender_Factory(smsManagerProvider, scheduleMailUseCaseProvider);
  }

  public static NotificationSender newInstance() {
    return new NotificationSender();
  }
}
