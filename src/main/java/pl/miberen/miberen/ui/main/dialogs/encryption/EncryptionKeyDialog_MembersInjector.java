/*
 * Supplies an EncryptionKeyDialog with its encryption key preferences and a
 * BluetoothServiceObservable. The injector keeps one provider for each. injectMembers reads both
 * and writes them into the dialog's fields through the two static setters, reading and validating
 * nothing from the dialog. The dialog must already exist when injectMembers runs. Its fields stay
 * null until then, so anything in the dialog that uses them has to wait for injection.
 */
package pl.miberen.miberen.ui.main.dialogs.encryption;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.observable.BluetoothServiceObservable;
import pl.miberen.miberen.utils.EncryptionKeyPreferences;

public final class EncryptionKeyDialog_MembersInjector implements MembersInjector<EncryptionKeyDialog> {
  private final Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider;

  private final Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider;

  public EncryptionKeyDialog_MembersInjector(
      Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider,
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider) {
    this.encryptionKeyPreferencesProvider = encryptionKeyPreferencesProvider;
    this.bluetoothServiceObservableProvider = bluetoothServiceObservableProvider;
  }

  public static MembersInjector<EncryptionKeyDialog> create(
      Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider,
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider) {
    return new EncryptionKeyDialog_MembersInjector(
        encryptionKeyPreferencesProvider, bluetoothServiceObservableProvider);
  }

  @Override
  public void injectMembers(EncryptionKeyDialog instance) {
    // Key preferences are set before the Bluetooth observable, and neither setter depends on the
    // other. If the first provider throws, the second line is never reached and both fields stay
    // unset.
    injectEncryptionKeyPreferences(instance, encryptionKeyPreferencesProvider.get());
    injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
  }

  public static void injectEncryptionKeyPreferences(
      EncryptionKeyDialog instance, EncryptionKeyPreferences encryptionKeyPreferences) {
    instance.encryptionKeyPreferences = encryptionKeyPreferences;
  }

  /**
   * Replaces the dialog's observable reference outright; any previously held one is simply
   * dropped.
   */
  public static void injectBluetoothServiceObservable(
      EncryptionKeyDialog instance, BluetoothServiceObservable bluetoothServiceObservable) {
    instance.bluetoothServiceObservable = bluetoothServiceObservable;
  }
}
