/*
 * Fills the preferences, receivedSmsManager and packageInfo fields of an SmsReceiver that already
 * exists, using three Dagger providers. The constructor or create only stores the providers.
 * injectMembers then takes one value from each provider and passes it to the matching static
 * inject method, which writes the field directly. The static methods can also be called on their
 * own with values the caller already has.
 */
package pl.miberen.miberen.service.background.receivers;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsReceiver_MembersInjector implements MembersInjector<SmsReceiver> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ReceivedSmsManager> receivedSmsManagerProvider;

  private final Provider<PackageInfo> packageInfoProvider;

  public SmsReceiver_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<ReceivedSmsManager> receivedSmsManagerProvider,
      Provider<PackageInfo> packageInfoProvider) {
    this.preferencesProvider = preferencesProvider;
    this.receivedSmsManagerProvider = receivedSmsManagerProvider;
    this.packageInfoProvider = packageInfoProvider;
  }

  public static MembersInjector<SmsReceiver> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ReceivedSmsManager> receivedSmsManagerProvider,
      Provider<PackageInfo> packageInfoProvider) {
    return new SmsReceiver_MembersInjector(preferencesProvider, receivedSmsManagerProvider, packageInfoProvider);
  }

  /**
   * Calls get() on each provider once per call, in the order preferences, receivedSmsManager,
   * packageInfo. If one get() throws, the fields set before it stay set and the later ones keep
   * their old values. Values are passed on without any null check.
   */
  @Override
  public void injectMembers(SmsReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectReceivedSmsManager(instance, receivedSmsManagerProvider.get());
    injectPackageInfo(instance, packageInfoProvider.get());
  }

  /**
   * Assigns straight to the field, so SmsReceiver must keep this field visible within this
   * package.
   */
  public static void injectPreferences(SmsReceiver instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectReceivedSmsManager(SmsReceiver instance,
      ReceivedSmsManager receivedSmsManager) {
    instance.receivedSmsManager = receivedSmsManager;
  }

  public static void injectPackageInfo(SmsReceiver instance, PackageInfo packageInfo) {
    instance.packageInfo = packageInfo;
  }
}
