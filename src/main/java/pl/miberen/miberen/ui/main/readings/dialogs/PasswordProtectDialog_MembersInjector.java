/*
 * Gives an existing PasswordProtectDialog its SharedPreferences after construction. The provider
 * is only queried inside injectMembers, and the result goes through the static injectPreferences,
 * which callers can also use directly with their own value.
 */
package pl.miberen.miberen.ui.main.readings.dialogs;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordProtectDialog_MembersInjector implements MembersInjector<PasswordProtectDialog> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PasswordProtectDialog_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PasswordProtectDialog> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new PasswordProtectDialog_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PasswordProtectDialog instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(PasswordProtectDialog instance,
      SharedPreferences preferences) {
    // Each call overwrites the field, so injecting twice replaces the earlier preferences. The
    // field must not be private for this write to compile.
    instance.preferences = preferences;
  }
}
