/*
 * Gives an existing GmailDialog its SendMailUseCase by writing one field. injectMembers obtains
 * the use case from the stored provider when it is called and passes the assignment to the static
 * injectSendMailUseCase.
 */
package pl.miberen.miberen.ui.main.settings.dialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase;

public final class GmailDialog_MembersInjector implements MembersInjector<GmailDialog> {
  private final Provider<SendMailUseCase> sendMailUseCaseProvider;

  public GmailDialog_MembersInjector(Provider<SendMailUseCase> sendMailUseCaseProvider) {
    this.sendMailUseCaseProvider = sendMailUseCaseProvider;
  }

  public static MembersInjector<GmailDialog> create(
      Provider<SendMailUseCase> sendMailUseCaseProvider) {
    return new GmailDialog_MembersInjector(sendMailUseCaseProvider);
  }

  @Override
  public void injectMembers(GmailDialog instance) {
    injectSendMailUseCase(instance, sendMailUseCaseProvider.get());
  }

  public static void injectSendMailUseCase(GmailDialog instance,
      SendMailUseCase sendMailUseCase) {
    // This is a direct field write, so the field must be reachable from this package. Injecting
    // again replaces the previous use case.
    instance.sendMailUseCase = sendMailUseCase;
  }
}
