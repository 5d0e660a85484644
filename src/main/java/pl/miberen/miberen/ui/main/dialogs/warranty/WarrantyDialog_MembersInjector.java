/*
 * Sets the SharedPreferences field of an existing WarrantyDialog. injectMembers takes the
 * preferences from the provider each time it runs and passes them to the public static setter.
 * That setter can also be called directly with preferences already in hand.
 */
package pl.miberen.miberen.ui.main.dialogs.warranty;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WarrantyDialog_MembersInjector implements MembersInjector<WarrantyDialog> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WarrantyDialog_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WarrantyDialog> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new WarrantyDialog_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WarrantyDialog instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct field write: the dialog's preferences field must be reachable from this package, and a
   * null value is stored as given.
   */
  public static void injectPreferences(WarrantyDialog instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
