/*
 * Fills the Application, SharedPreferences, SharedPreferencesManager and DeleteAllMailsUseCase
 * fields of an existing AutomaticExportScheduler. injectMembers reads each stored provider once
 * and passes the value to a matching static setter. AutomaticExportScheduler_Factory calls those
 * same setters after construction, so both routes end in identical field writes. The setters
 * assign fields directly, which requires those fields to be accessible from this package.
 */
package pl.miberen.miberen.service.background.export;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AutomaticExportScheduler_MembersInjector implements MembersInjector<AutomaticExportScheduler> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider;

  public AutomaticExportScheduler_MembersInjector(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.deleteAllMailsUseCaseProvider = deleteAllMailsUseCaseProvider;
  }

  /**
   * Stores the providers in a new injector; no dependency is resolved until injectMembers runs.
   */
  public static MembersInjector<AutomaticExportScheduler> create(
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<DeleteAllMailsUseCase> deleteAllMailsUseCaseProvider) {
    return new AutomaticExportScheduler_MembersInjector(applicationProvider, sharedPreferencesProvider, sharedPreferencesManagerProvider, deleteAllMailsUseCaseProvider);
  }

  /**
   * The order is application, preferences, manager, use case. If a provider throws, later fields
   * keep whatever values they had, and running this twice replaces all four with fresh provider
   * results.
   */
  @Override
  public void injectMembers(AutomaticExportScheduler instance) {
    injectApplication(instance, applicationProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    injectDeleteAllMailsUseCase(instance, deleteAllMailsUseCaseProvider.get());
  }

  /**
   * This is a plain assignment without a null check, so null clears the field.
   */
  public static void injectApplication(AutomaticExportScheduler instance, Application application) {
    instance.application = application;
  }

  public static void injectSharedPreferences(AutomaticExportScheduler instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSharedPreferencesManager(AutomaticExportScheduler instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  /**
   * The factory uses this same setter, so changing how this field is set changes both construction
   * paths.
   */
  public static void injectDeleteAllMailsUseCase(AutomaticExportScheduler instance,
      DeleteAllMailsUseCase deleteAllMailsUseCase) {
    instance.deleteAllMailsUseCase = deleteAllMailsUseCase;
  }
}
