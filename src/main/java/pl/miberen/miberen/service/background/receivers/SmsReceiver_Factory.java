/*
 * Builds SmsReceiver through its no-argument constructor and then assigns three dependencies
 * through SmsReceiver_MembersInjector setters: shared preferences, a ReceivedSmsManager and a
 * PackageInfo.
 */
package pl.miberen.miberen.service.background.receivers;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsReceiver_Factory implements Factory<SmsReceiver> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ReceivedSmsManager> receivedSmsManagerProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  public SmsReceiver_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<ReceivedSmsManager> receivedSmsManagerProvider,
      Provider<PackageInfo> packageInfoProvider) {
    this.preferencesProvider = preferencesProvider;
    this.receivedSmsManagerProvider = receivedSmsManagerProvider;
    this.packageInfoProvider = packageInfoProvider;
  }

  public static SmsReceiver_Factory create(Provider<SharedPreferences> preferencesProvider,
      Provider<ReceivedSmsManager> receivedSmsManagerProvider,
      Provider<PackageInfo> packageInfoProvider) {
    return new SmsReceiver_Factory(preferencesProvider, receivedSmsManagerProvider, packageInfoProvider);
  }

  /**
   * Returns a receiver with none of its three fields set.
   */
  public static SmsReceiver newInstance() {
    return new SmsReceiver();
  }

  /**
   * Unlike ReceivedSmsManager_Factory, no initialize step follows the setters, so the receiver is
   * ready once its three fields are assigned.
   */
  @Override
  public SmsReceiver get() {
    SmsReceiver instance = newInstance();
    SmsReceiver_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    // Each get() asks the provider for a ReceivedSmsManager again; whether that is a shared or a
    // newly built object depends on how the provider is bound.
    SmsReceiver_MembersInjector.injectReceivedSmsManager(instance, receivedSmsManagerProvider.get());
    SmsReceiver_MembersInjector.injectPackageInfo(instance, packageInfoProvider.get());
    return instance;
  }
}
