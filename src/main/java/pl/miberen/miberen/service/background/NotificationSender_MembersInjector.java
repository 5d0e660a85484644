/*
 * Fills the two injectable fields of a NotificationSender, its SmsManager and its
 * ScheduleMailUseCase, from providers held since construction. injectMembers asks each provider
 * once per call and passes the result to a static setter that writes the field directly, so those
 * fields must be reachable from this package.
 */
package pl.miberen.miberen.service.background;

import android.telephony.SmsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase;

public final class NotificationSender_MembersInjector implements MembersInjector<NotificationSender> {
  private final Provider<SmsManager> smsManagerProvider;

  private final Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider;

  public NotificationSender_MembersInjector(Provider<SmsManager> smsManagerProvider,
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider) {
    this.smsManagerProvider = smsManagerProvider;
    this.scheduleMailUseCaseProvider = scheduleMailUseCaseProvider;
  }

  public static MembersInjector<NotificationSender> create(
      Provider<SmsManager> smsManagerProvider,
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider) {
    return new NotificationSender_MembersInjector(smsManagerProvider, scheduleMailUseCaseProvider);
  }

  @Override
  public void injectMembers(NotificationSender instance) {
    // SmsManager is set first, then the mail use case; each get() runs at injection time, so a
    // provider that builds a new object per call gives every injected sender its own.
    injectSmsManager(instance, smsManagerProvider.get());
    injectScheduleMailUseCase(instance, scheduleMailUseCaseProvider.get());
  }

  public static void injectSmsManager(NotificationSender instance, SmsManager smsManager) {
    instance.smsManager = smsManager;
  }

  public static void injectScheduleMailUseCase(NotificationSender instance,
      ScheduleMailUseCase scheduleMailUseCase) {
    instance.scheduleMailUseCase = scheduleMailUseCase;
  }
}
