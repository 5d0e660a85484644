/*
 * Sets the four dependency fields of an AppDownloader that already exists, following Dagger's
 * MembersInjector contract. injectMembers reads every provider once per call and hands the values
 * to the static inject methods, which AppDownloader_Factory also uses right after constructing an
 * instance. The fields are assigned directly from this package, so AppDownloader must keep them
 * non-private for this to compile.
 */
package pl.miberen.miberen.utils.update;

import android.content.pm.PackageInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.remote.DownloadFileUseCase;
import pl.miberen.miberen.ui.main.MainActivity;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AppDownloader_MembersInjector implements MembersInjector<AppDownloader> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<MainActivity> activityProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  private final Provider<DownloadFileUseCase> downloadFileUseCaseProvider;

  public AppDownloader_MembersInjector(Provider<MainActivity> activityProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider) {
    this.activityProvider = activityProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.packageInfoProvider = packageInfoProvider;
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
  }

  public static MembersInjector<AppDownloader> create(Provider<MainActivity> activityProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider) {
    return new AppDownloader_MembersInjector(activityProvider, sharedPreferencesManagerProvider, packageInfoProvider, downloadFileUseCaseProvider);
  }

  /**
   * Calling this again on the same object replaces each field with a fresh value from its
   * provider, and no value is checked for null before it is assigned.
   */
  @Override
  public void injectMembers(AppDownloader instance) {
    injectActivity(instance, activityProvider.get());
    injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    injectPackageInfo(instance, packageInfoProvider.get());
    injectDownloadFileUseCase(instance, downloadFileUseCaseProvider.get());
  }

  /**
   * A plain field write with no validation: a null instance fails with NullPointerException, while
   * a null value is stored as is.
   */
  public static void injectActivity(AppDownloader instance, MainActivity activity) {
    instance.activity = activity;
  }

  public static void injectSharedPreferencesManager(AppDownloader instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  public static void injectPackageInfo(AppDownloader instance, PackageInfo packageInfo) {
    instance.packageInfo = packageInfo;
  }

  public static void injectDownloadFileUseCase(AppDownloader instance,
      DownloadFileUseCase downloadFileUseCase) {
    instance.downloadFileUseCase = downloadFileUseCase;
  }
}
