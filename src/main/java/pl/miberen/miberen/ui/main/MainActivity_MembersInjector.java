/*
 * Fills the dependency fields of a MainActivity that already exists, instead of building one
 * through a constructor. Nine providers are handed in once through create or the constructor and
 * then kept. Each later injectMembers call asks every provider for a value and passes it to a
 * matching static setter, which writes it straight into the activity's field. The setters can also
 * be called one at a time to set a single field. Because these are plain field stores from another
 * class, the nine MainActivity fields cannot be private.
 */
package pl.miberen.miberen.ui.main;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.PowerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.observable.BluetoothServiceObservable;
import pl.miberen.miberen.ui.main.utils.PermissionManager;
import pl.miberen.miberen.utils.SharedPreferencesManager;
import pl.miberen.miberen.utils.update.AppDownloader;

/**
 * Holds no state beyond the nine providers, so one injector can fill any number of MainActivity
 * instances, reading the providers afresh on each call.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are stored rather than their values, and nothing is read from them until
   * injectMembers runs.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider;

  private final Provider<PowerManager> powerManagerProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<AppDownloader> appDownloaderProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  public MainActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<PowerManager> powerManagerProvider, Provider<PackageInfo> packageInfoProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<AppDownloader> appDownloaderProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.bluetoothServiceObservableProvider = bluetoothServiceObservableProvider;
    this.powerManagerProvider = powerManagerProvider;
    this.packageInfoProvider = packageInfoProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.appDownloaderProvider = appDownloaderProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  /**
   * Does the same as the constructor but is typed as MembersInjector, so callers depend only on
   * the interface. The arguments pass through unchecked, so a null provider only fails later, when
   * injectMembers calls get on it.
   */
  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<PowerManager> powerManagerProvider, Provider<PackageInfo> packageInfoProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<AppDownloader> appDownloaderProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider) {
    return new MainActivity_MembersInjector(preferencesProvider, sharedPreferencesManagerProvider, bluetoothServiceObservableProvider, powerManagerProvider, packageInfoProvider, statisticsManagerProvider, permissionManagerProvider, appDownloaderProvider, mainDispatcherProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
    injectPowerManager(instance, powerManagerProvider.get());
    injectPackageInfo(instance, packageInfoProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
    injectAppDownloader(instance, appDownloaderProvider.get());
    injectMainDispatcherProvider(instance, mainDispatcherProvider.get());
  }

  /**
   * Writes the given value with no check and overwrites whatever the field held; each setter below
   * follows the same rule.
   */
  public static void injectPreferences(MainActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSharedPreferencesManager(MainActivity instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  public static void injectBluetoothServiceObservable(MainActivity instance,
      BluetoothServiceObservable bluetoothServiceObservable) {
    instance.bluetoothServiceObservable = bluetoothServiceObservable;
  }

  public static void injectPowerManager(MainActivity instance, PowerManager powerManager) {
    instance.powerManager = powerManager;
  }

  public static void injectPackageInfo(MainActivity instance, PackageInfo packageInfo) {
    instance.packageInfo = packageInfo;
  }

  public static void injectStatisticsManager(MainActivity instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  public static void injectPermissionManager(MainActivity instance,
      PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }

  public static void injectAppDownloader(MainActivity instance, AppDownloader appDownloader) {
    instance.appDownloader = appDownloader;
  }

  public static void injectMainDispatcherProvider(MainActivity instance,
      MainDispatcherProvider mainDispatcherProvider) {
    instance.mainDispatcherProvider = mainDispatcherProvider;
  }
}
