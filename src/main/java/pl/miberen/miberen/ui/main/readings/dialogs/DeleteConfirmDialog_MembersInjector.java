/*
 * Fills the preferences field of a DeleteConfirmDialog that already exists. injectMembers asks the
 * stored provider for a SharedPreferences when it is called and passes it to the static
 * injectPreferences, which can also be called directly with a value in hand.
 */
package pl.miberen.miberen.ui.main.readings.dialogs;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteConfirmDialog_MembersInjector implements MembersInjector<DeleteConfirmDialog> {
  private final Provider<SharedPreferences> preferencesProvider;

  public DeleteConfirmDialog_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DeleteConfirmDialog> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new DeleteConfirmDialog_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DeleteConfirmDialog instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DeleteConfirmDialog instance,
      SharedPreferences preferences) {
    // This is a direct field write, so the field must stay visible to this package. The value is
    // stored as given, with no null check.
    instance.preferences = preferences;
  }
}
