/*
 * Produces MailChecker objects by calling the no-argument constructor, then setting shared
 * preferences, the Application and four mail use cases. The use cases delete, list, update and
 * send mail, and are set through MailChecker_MembersInjector's static setters. Each get() builds a
 * new MailChecker and queries each of the six providers once, in the order the fields are listed.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.mail.DeleteMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.GetAllMailsUseCase;
import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase;
import pl.miberen.miberen.domain.usecase.mail.UpdateMailUseCase;

public final class MailChecker_Factory implements Factory<MailChecker> {
  /**
   * Only provider fields are held; dependencies are resolved on each get(), not when the factory
   * is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DeleteMailUseCase> deleteMailUseCaseProvider;

  private final Provider<GetAllMailsUseCase> getAllMailsUseCaseProvider;

  private final Provider<UpdateMailUseCase> updateMailUseCaseProvider;

  private final Provider<SendMailUseCase> sendMailUseCaseProvider;

  public MailChecker_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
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

  @Override
  public MailChecker get() {
    // The object returned by newInstance has none of the six dependencies set by this factory yet,
    // so the MailChecker constructor cannot depend on them.
    MailChecker instance = newInstance();
    // Setters run in field order. If a provider throws, get() does not return and the partly
    // filled checker is dropped.
    MailChecker_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    MailChecker_MembersInjector.injectApplication(instance, applicationProvider.get());
    MailChecker_MembersInjector.injectDeleteMailUseCase(instance, deleteMailUseCaseProvider.get());
    MailChecker_MembersInjector.injectGetAllMailsUseCase(instance, getAllMailsUseCaseProvider.get());
    MailChecker_MembersInjector.injectUpdateMailUseCase(instance, updateMailUseCaseProvider.get());
    MailChecker_MembersInjector.injectSendMailUseCase(instance, sendMailUseCaseProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same six providers in the same order.
   */
  public static MailChecker_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
                                           Provider<Application> applicationProvider,
                                           Provider<DeleteMailUseCase> deleteMailUseCaseProvider,
                                           Provider<GetAllMailsUseCase> getAllMailsUseCaseProvider,
                                           Provider<UpdateMailUseCase> updateMailUseCaseProvider,
                                           Provider<SendMailUseCase> sendMailUseCaseProvider) {
    return new MailChecker_Factory(sharedPreferencesProvider, applicationProvider, deleteMailUseCaseProvider, getAllMailsUseCaseProvider, updateMailUseCaseProvider, sendMailUseCaseProvider);
  }

  /**
   * Used by get(); a caller invoking it directly must set the six fields itself.
   */
  public static MailChecker newInstance() {
    return new MailChecker();
  }
}
