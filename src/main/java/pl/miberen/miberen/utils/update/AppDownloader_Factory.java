/*
 * Creates AppDownloader objects for Dagger: get() builds one with the no-argument constructor and
 * then fills its four dependencies as fields rather than through constructor arguments. Each
 * dependency comes from its own Provider, read anew on every get() call, so whether instances are
 * shared is decided by the providers. Fields are written through the static helpers of
 * AppDownloader_MembersInjector, so both classes set the same fields the same way.
 */
package pl.miberen.miberen.utils.update;

import android.content.pm.PackageInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.remote.DownloadFileUseCase;
import pl.miberen.miberen.ui.main.MainActivity;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AppDownloader_Factory implements Factory<AppDownloader> {
  private final Provider<MainActivity> activityProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  private final Provider<DownloadFileUseCase> downloadFileUseCaseProvider;

  public AppDownloader_Factory(Provider<MainActivity> activityProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider) {
    this.activityProvider = activityProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.packageInfoProvider = packageInfoProvider;
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
  }

  @Override
  public AppDownloader get() {
    // The object exists before any field is set; the four injections run in a fixed order, and the
    // instance is returned only after all of them.
    AppDownloader instance = newInstance();
    AppDownloader_MembersInjector.injectActivity(instance, activityProvider.get());
    AppDownloader_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    AppDownloader_MembersInjector.injectPackageInfo(instance, packageInfoProvider.get());
    AppDownloader_MembersInjector.injectDownloadFileUseCase(instance, downloadFileUseCaseProvider.get());
    return instance;
  }

  public static AppDownloader_Factory create(Provider<MainActivity> activityProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PackageInfo> packageInfoProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider) {
    return new AppDownloader_Factory(activityProvider, sharedPreferencesManagerProvider, packageInfoProvider, downloadFileUseCaseProvider);
  }

  /**
   * Returns an object whose four fields are all unset, so a caller using it directly must inject
   * them before use.
   */
  public static AppDownloader newInstance() {
    return new AppDownloader();
  }
}
