/*
 * Fills the six dependency fields of a MailChecker that already exists. The injector holds one
 * Provider per field. Each injectMembers call asks every provider for a value once and passes it
 * to a public static setter, which writes it straight into the matching MailChecker field. Those
 * direct writes only work because MailChecker's fields are reachable from this package.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.mail.DeleteMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.GetAllMailsUseCase;
import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.UpdateMailUseCase;

public final class MailChecker_MembersInjector implements MembersInjector<MailChecker> {
  /**
   * The providers are stored unresolved. Nothing is fetched until injectMembers runs, so a
   * provider that cannot yet supply a value fails only at that point.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DeleteMailUseCase> deleteMailUseCaseProvider;

  private final Provider<GetAllMailsUseCase> getAllMailsUseCaseProvider;

  private final Provider<UpdateMailUseCase> updateMailUseCaseProvider;

  private final Provider<SendMailUseCase> sendMailUseCaseProvider;

  public MailChecker_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Application> applicationProvider,
      Provider<DeleteMailUseCase> deleteMailUseCaseProvider,
      Provider<GetAllMailsUseCase> getAllMailsUseCaseProvider,
      Provider<UpdateMailUseCase> updateMailUseCaseProvider,
      Provider<SendMailUseCase> sendMailUseCaseProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.applicationProvider = applicationProvider;
    this.deleteMailUseCaseProvider = deleteMailUseCaseProvider;
    this.getAllMailsUseCaseProvider = getAllMailsUseCaseProvider;
    this.updateMailUseCaseProvider = updateMailUseCaseProvider;
    this.sendMailUseCaseProvider = sendMailUseCaseProvider;
  }

  /**
   * Equivalent to calling the constructor. The six providers pass through in the same order, and
   * each ends up in the field of its own type.
   */
  public static MembersInjector<MailChecker> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Application> applicationProvider,
      Provider<DeleteMailUseCase> deleteMailUseCaseProvider,
      Provider<GetAllMailsUseCase> getAllMailsUseCaseProvider,
      Provider<UpdateMailUseCase> updateMailUseCaseProvider,
      Provider<SendMailUseCase> sendMailUseCaseProvider) {
    return new MailChecker_MembersInjector(sharedPreferencesProvider, applicationProvider, deleteMailUseCaseProvider, getAllMailsUseCaseProvider, updateMailUseCaseProvider, sendMailUseCaseProvider);
  }

  /**
   * Fields are written in declaration order, shared preferences first. If a provider's get()
   * throws, the fields already written stay set and the later ones keep their previous values, so
   * a partly injected MailChecker can remain.
   */
  @Override
  public void injectMembers(MailChecker instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectDeleteMailUseCase(instance, deleteMailUseCaseProvider.get());
    injectGetAllMailsUseCase(instance, getAllMailsUseCaseProvider.get());
    injectUpdateMailUseCase(instance, updateMailUseCaseProvider.get());
    injectSendMailUseCase(instance, sendMailUseCaseProvider.get());
  }

  /**
   * Plain field assignment with no null check. A null argument clears the field, and a repeated
   * call overwrites the earlier value.
   */
  public static void injectSharedPreferences(MailChecker instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectApplication(MailChecker instance, Application application) {
    instance.application = application;
  }

  public static void injectDeleteMailUseCase(MailChecker instance,
      DeleteMailUseCase deleteMailUseCase) {
    instance.deleteMailUseCase = deleteMailUseCase;
  }

  public static void injectGetAllMailsUseCase(MailChecker instance,
      GetAllMailsUseCase getAllMailsUseCase) {
    instance.getAllMailsUseCase = getAllMailsUseCase;
  }

  public static void injectUpdateMailUseCase(MailChecker instance,
      UpdateMailUseCase updateMailUseCase) {
    instance.updateMailUseCase = updateMailUseCase;
  }

  public static void injectSendMailUseCase(MailChecker instance,
      SendMailUseCase sendMailUseCase) {
    instance.sendMailUseCase = sendMailUseCase;
  }
}
