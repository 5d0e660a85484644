/*
 * Fills the three use-case fields of an AboutSettingsFragment from Dagger providers held since
 * construction. injectMembers calls each provider's get on every injection, so whether fragments
 * share one use-case object or each get a fresh one depends on how the provider is scoped, not on
 * this class. The static inject methods each write one field from a value the caller already
 * holds, without touching any provider.
 */
package pl.miberen.miberen.ui.main.settings.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.logs.ZipLogsUseCase;
import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase;
import pl.miberen.miberen.domain.usecase.remote.GetUserIdUseCase;

public final class AboutSettingsFragment_MembersInjector implements MembersInjector<AboutSettingsFragment> {
  private final Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider;

  private final Provider<ZipLogsUseCase> zipLogsUseCaseProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  public AboutSettingsFragment_MembersInjector(
      Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider,
      Provider<ZipLogsUseCase> zipLogsUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    this.deleteAllMailsUseCaseProvider = deleteAllMailsUseCaseProvider;
    this.zipLogsUseCaseProvider = zipLogsUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
  }

  /**
   * Only wraps the constructor and calls no provider, so nothing is resolved until injectMembers
   * runs.
   */
  public static MembersInjector<AboutSettingsFragment> create(
      Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider,
      Provider<ZipLogsUseCase> zipLogsUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    return new AboutSettingsFragment_MembersInjector(deleteAllMailsUseCaseProvider, zipLogsUseCaseProvider, getUserIdUseCaseProvider);
  }

  @Override
  public void injectMembers(AboutSettingsFragment instance) {
    // Fields are written in declaration order, so a provider that throws leaves the earlier fields
    // set and the later ones unchanged.
    instance.deleteAllMailsUseCase = deleteAllMailsUseCaseProvider.get();
    instance.zipLogsUseCase = zipLogsUseCaseProvider.get();
    instance.getUserIdUseCase = getUserIdUseCaseProvider.get();
  }

  public static void injectDeleteAllMailsUseCase(AboutSettingsFragment instance,
      DeleteAllMailsUseCase deleteAllMailsUseCase) {
    instance.deleteAllMailsUseCase = deleteAllMailsUseCase;
  }

  public static void injectZipLogsUseCase(AboutSettingsFragment instance,
      ZipLogsUseCase zipLogsUseCase) {
    instance.zipLogsUseCase = zipLogsUseCase;
  }

  public static void injectGetUserIdUseCase(AboutSettingsFragment instance,
      GetUserIdUseCase getUserIdUseCase) {
    instance.getUserIdUseCase = getUserIdUseCase;
  }
}
