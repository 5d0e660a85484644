/*
 * Builds AppVersionCheckerTask objects for Dagger in two steps. First a no-argument constructor
 * runs, then the four dependencies are set through the static methods of
 * AppVersionCheckerTask_MembersInjector. The providers are stored at construction and used again
 * on every get() call, so each call gives a separate task object. The task's constructor therefore
 * runs before any of its fields are set.
 */
package pl.miberen.miberen.service.background.update;

import android.content.pm.PackageInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.remote.GetApplicationVersionsUseCase;
import pl.miberen.miberen.utils.AppVersionsPreferences;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AppVersionCheckerTask_Factory implements Factory<AppVersionCheckerTask> {
  private final Provider<GetApplicationVersionsUseCase> getApplicationVersionsUseCaseProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  private final Provider<AppVersionsPreferences> appVersionsPreferencesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public AppVersionCheckerTask_Factory(
      Provider<GetApplicationVersionsUseCase> getApplicationVersionsUseCaseProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<AppVersionsPreferences> appVersionsPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.getApplicationVersionsUseCaseProvider = getApplicationVersionsUseCaseProvider;
    this.packageInfoProvider = packageInfoProvider;
    this.appVersionsPreferencesProvider = appVersionsPreferencesProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  /**
   * newInstance supplies a fresh object on each call. Providers are read in a fixed order: use
   * case, package info, version preferences, then preferences manager. If any of them throws, the
   * partly filled task is dropped and never returned.
   */
  @Override
  public AppVersionCheckerTask get() {
    AppVersionCheckerTask instance = newInstance();
    AppVersionCheckerTask_MembersInjector.injectGetApplicationVersionsUseCase(instance, getApplicationVersionsUseCaseProvider.get());
    AppVersionCheckerTask_MembersInjector.injectPackageInfo(instance, packageInfoProvider.get());
    AppVersionCheckerTask_MembersInjector.injectAppVersionsPreferences(instance, appVersionsPreferencesProvider.get());
    AppVersionCheckerTask_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    return instance;
  }

  public static AppVersionCheckerTask_Factory create(
      Provider<GetApplicationVersionsUseCase> getApplicationVersionsUseCaseProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<AppVersionsPreferences> appVersionsPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new AppVersionCheckerTask_Factory(getApplicationVersionsUseCaseProvider, packageInfoProvider, appVersionsPreferencesProvider, sharedPreferencesManagerProvider);
  }

  /**
   * Uses only the no-argument constructor. Code in that constructor must not rely on the injected
   * fields, because they are still unset at that point.
   */
  public static AppVersionCheckerTask newInstance() {
    return new AppVersionCheckerTask();
  }
}
