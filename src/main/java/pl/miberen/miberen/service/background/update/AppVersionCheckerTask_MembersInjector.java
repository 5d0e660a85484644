/*
 * Sets the four dependency fields of an existing AppVersionCheckerTask: a
 * GetApplicationVersionsUseCase, PackageInfo, AppVersionsPreferences and SharedPreferencesManager.
 * injectMembers takes one value from each stored provider and routes it through a static setter.
 * AppVersionCheckerTask_Factory calls these same static setters right after building a task, so
 * both paths assign fields the same way. Renaming or retyping a field in the task means changing
 * the matching setter here.
 */
package pl.miberen.miberen.service.background.update;

import android.content.pm.PackageInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.remote.GetApplicationVersionsUseCase;
import pl.miberen.miberen.utils.AppVersionsPreferences;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AppVersionCheckerTask_MembersInjector implements MembersInjector<AppVersionCheckerTask> {
  private final Provider<GetApplicationVersionsUseCase> getApplicationVersionsUseCaseProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  private final Provider<AppVersionsPreferences> appVersionsPreferencesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Stores the four providers without calling them; nothing is resolved until injectMembers runs.
   */
  public AppVersionCheckerTask_MembersInjector(Provider<GetApplicationVersionsUseCase> getApplicationVersionsUseCaseProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<AppVersionsPreferences> appVersionsPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.getApplicationVersionsUseCaseProvider = getApplicationVersionsUseCaseProvider;
    this.packageInfoProvider = packageInfoProvider;
    this.appVersionsPreferencesProvider = appVersionsPreferencesProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  public static MembersInjector<AppVersionCheckerTask> create(
      Provider<GetApplicationVersionsUseCase> getApplicationVersionsUseCaseProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<AppVersionsPreferences> appVersionsPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new AppVersionCheckerTask_MembersInjector(getApplicationVersionsUseCaseProvider, packageInfoProvider, appVersionsPreferencesProvider, sharedPreferencesManagerProvider);
  }

  /**
   * Each call asks every provider for a value again. Calling it twice on one task may therefore
   * replace fields with different objects, depending on how each provider is bound. The order is
   * use case, package info, version preferences, then preferences manager. A provider that throws
   * leaves the earlier fields already written.
   */
  @Override
  public void injectMembers(AppVersionCheckerTask instance) {
    injectGetApplicationVersionsUseCase(instance, getApplicationVersionsUseCaseProvider.get());
    injectPackageInfo(instance, packageInfoProvider.get());
    injectAppVersionsPreferences(instance, appVersionsPreferencesProvider.get());
    injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
  }

  /**
   * Writes the field with no null check; the field must be reachable from this package.
   */
  public static void injectGetApplicationVersionsUseCase(AppVersionCheckerTask instance,
      GetApplicationVersionsUseCase getApplicationVersionsUseCase) {
    instance.getApplicationVersionsUseCase = getApplicationVersionsUseCase;
  }

  public static void injectPackageInfo(AppVersionCheckerTask instance, PackageInfo packageInfo) {
    instance.packageInfo = packageInfo;
  }

  public static void injectAppVersionsPreferences(AppVersionCheckerTask instance,
      AppVersionsPreferences appVersionsPreferences) {
    instance.appVersionsPreferences = appVersionsPreferences;
  }

  public static void injectSharedPreferencesManager(AppVersionCheckerTask instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }
}
