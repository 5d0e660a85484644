/*
 * Supplies an existing EditNotificationDialog with a SharedPreferences object; nothing here
 * creates the dialog. injectMembers fetches one value from the held Provider on each call and
 * passes it to the static injectSharedPreferences, which writes the dialog's non-private field.
 */
package pl.miberen.miberen.ui.main.notification.dialogs;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditNotificationDialog_MembersInjector implements MembersInjector<EditNotificationDialog> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public EditNotificationDialog_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<EditNotificationDialog> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new EditNotificationDialog_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(EditNotificationDialog instance) {
    // The dialog's sharedPreferences field stays null until this line has run.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(EditNotificationDialog instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
