/*
 * Builds AutomaticExportScheduler objects. get() calls the no-argument constructor, then assigns
 * the Application, SharedPreferences, SharedPreferencesManager and DeleteAllMailsUseCase through
 * the static setters of AutomaticExportScheduler_MembersInjector. Each of the four providers is
 * asked once per get() call, in that order.
 */
package pl.miberen.miberen.service.background.export;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AutomaticExportScheduler_Factory implements Factory<AutomaticExportScheduler> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider;

  /**
   * A null provider is not rejected here; the failure would surface as a NullPointerException when
   * get() calls it.
   */
  public AutomaticExportScheduler_Factory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.deleteAllMailsUseCaseProvider = deleteAllMailsUseCaseProvider;
  }

  @Override
  public AutomaticExportScheduler get() {
    // None of the four fields is set by injection while the constructor runs, so any work needing
    // the Application or the preferences must come after get() returns.
    AutomaticExportScheduler instance = newInstance();
    AutomaticExportScheduler_MembersInjector.injectApplication(instance, applicationProvider.get());
    AutomaticExportScheduler_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    AutomaticExportScheduler_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    AutomaticExportScheduler_MembersInjector.injectDeleteAllMailsUseCase(instance, deleteAllMailsUseCaseProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; resolving them is deferred to get().
   */
  public static AutomaticExportScheduler_Factory create(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider) {
    return new AutomaticExportScheduler_Factory(applicationProvider, sharedPreferencesProvider, sharedPreferencesManagerProvider, deleteAllMailsUseCaseProvider);
  }

  /**
   * Returns a scheduler with none of the four fields injected.
   */
  public static AutomaticExportScheduler newInstance() {
    return new AutomaticExportScheduler();
  }
}
