/*
 * Equips an existing ErrorLogDialog with a ScheduleMailUseCase and a ZipLogsUseCase. injectMembers
 * queries the mail provider first and the zip provider second, assigning each result through its
 * own static setter. Nothing is fetched from either provider before injectMembers is called.
 */
package pl.miberen.miberen.ui.main.settings.dialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.logs.ZipLogsUseCase;
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase;

public final class ErrorLogDialog_MembersInjector implements MembersInjector<ErrorLogDialog> {
  private final Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider;

  private final Provider<ZipLogsUseCase> zipLogsUseCaseProvider;

  public ErrorLogDialog_MembersInjector(
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider,
      Provider<ZipLogsUseCase> zipLogsUseCaseProvider) {
    this.scheduleMailUseCaseProvider = scheduleMailUseCaseProvider;
    this.zipLogsUseCaseProvider = zipLogsUseCaseProvider;
  }

  public static MembersInjector<ErrorLogDialog> create(
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider,
      Provider<ZipLogsUseCase> zipLogsUseCaseProvider) {
    return new ErrorLogDialog_MembersInjector(scheduleMailUseCaseProvider, zipLogsUseCaseProvider);
  }

  @Override
  public void injectMembers(ErrorLogDialog instance) {
    // The order matters only on failure: if the mail provider throws, the zip field is left
    // untouched.
    injectScheduleMailUseCase(instance, scheduleMailUseCaseProvider.get());
    injectZipLogsUseCase(instance, zipLogsUseCaseProvider.get());
  }

  /**
   * Each setter overwrites its field unconditionally, so a second injection replaces the earlier
   * objects, and a null argument is stored as null.
   */
  public static void injectScheduleMailUseCase(ErrorLogDialog instance,
      ScheduleMailUseCase scheduleMailUseCase) {
    instance.scheduleMailUseCase = scheduleMailUseCase;
  }

  public static void injectZipLogsUseCase(ErrorLogDialog instance,
      ZipLogsUseCase zipLogsUseCase) {
    instance.zipLogsUseCase = zipLogsUseCase;
  }
}
