/*
 * Sets the activity field of a RecalibrationDialogs that was constructed elsewhere. The
 * MainActivity is read from the stored provider each time injectMembers runs.
 */
package pl.miberen.miberen.ui.main.search.dialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.MainActivity;

public final class RecalibrationDialogs_MembersInjector implements MembersInjector<RecalibrationDialogs> {
  private final Provider<MainActivity> activityProvider;

  public RecalibrationDialogs_MembersInjector(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<RecalibrationDialogs> create(
      Provider<MainActivity> activityProvider) {
    return new RecalibrationDialogs_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(RecalibrationDialogs instance) {
    injectActivity(instance, activityProvider.get());
  }

  /**
   * RecalibrationDialogs_Factory.get() also uses this setter. It writes the field directly, so
   * that field must not be private.
   */
  public static void injectActivity(RecalibrationDialogs instance, MainActivity activity) {
    instance.activity = activity;
  }
}
