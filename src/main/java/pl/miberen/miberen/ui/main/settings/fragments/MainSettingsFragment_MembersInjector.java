/*
 * Sets the AppDownloader, SharedPreferencesManager and PackageInfo fields of a
 * MainSettingsFragment. injectMembers resolves the three providers in that order and assigns each
 * result straight to its field, so those fields must be visible from this package. The static
 * per-field methods let a caller set one field from a value it already has, leaving the other two
 * untouched.
 */
package pl.miberen.miberen.ui.main.settings.fragments;

import android.content.pm.PackageInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.utils.SharedPreferencesManager;
import pl.miberen.miberen.utils.update.AppDownloader;

public final class MainSettingsFragment_MembersInjector implements MembersInjector<MainSettingsFragment> {
  private final Provider<AppDownloader> appDownloaderProvider;

  /**
   * The fully qualified name and the imported SharedPreferencesManager refer to the same class, so
   * the provider type matches the import used by injectSharedPreferencesManager.
   */
  private final Provider<pl.miberen.miberen.utils.SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  public MainSettingsFragment_MembersInjector(
      Provider<AppDownloader> appDownloaderProvider,
      Provider<pl.miberen.miberen.utils.SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PackageInfo> packageInfoProvider) {
    this.appDownloaderProvider = appDownloaderProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.packageInfoProvider = packageInfoProvider;
  }

  /**
   * Static alias for the constructor that performs no lookups, so a failing binding shows up only
   * when injectMembers calls get.
   */
  public static MembersInjector<MainSettingsFragment> create(
      Provider<AppDownloader> appDownloaderProvider,
      Provider<pl.miberen.miberen.utils.SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PackageInfo> packageInfoProvider) {
    return new MainSettingsFragment_MembersInjector(appDownloaderProvider, sharedPreferencesManagerProvider, packageInfoProvider);
  }

  @Override
  public void injectMembers(MainSettingsFragment instance) {
    // Each get runs at injection time, so a provider that throws leaves this fragment's later
    // fields at their previous values.
    instance.appDownloader = appDownloaderProvider.get();
    instance.sharedPreferencesManager = sharedPreferencesManagerProvider.get();
    instance.packageInfo = packageInfoProvider.get();
  }

  public static void injectAppDownloader(MainSettingsFragment instance,
      AppDownloader appDownloader) {
    instance.appDownloader = appDownloader;
  }

  public static void injectSharedPreferencesManager(MainSettingsFragment instance,
      pl.miberen.miberen.utils.SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  /**
   * Writes the given PackageInfo directly, bypassing packageInfoProvider, so the fragment holds
   * exactly the object passed in.
   */
  public static void injectPackageInfo(MainSettingsFragment instance,
      PackageInfo packageInfo) {
    instance.packageInfo = packageInfo;
  }
}
