/*
 * Produces RecalibrationDialogs objects whose activity field points at a MainActivity. get() calls
 * the no-argument constructor through newInstance and then sets the field with the static setter
 * from RecalibrationDialogs_MembersInjector, so the constructor itself never sees the activity.
 */
package pl.miberen.miberen.ui.main.search.dialogs;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.MainActivity;

public final class RecalibrationDialogs_Factory implements Factory<RecalibrationDialogs> {
  private final Provider<MainActivity> activityProvider;

  public RecalibrationDialogs_Factory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public RecalibrationDialogs get() {
    RecalibrationDialogs instance = newInstance();
    RecalibrationDialogs_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static RecalibrationDialogs_Factory create(
      Provider<MainActivity> activityProvider) {
    return new RecalibrationDialogs_Factory(activityProvider);
  }

  public static RecalibrationDialogs newInstance() {
    return new RecalibrationDialogs();
  }
}
