/*
 * Writes the application and sharedPreferences fields of a SharedPreferencesManager directly, so
 * both must be reachable from this package. It works in two ways: as a MembersInjector whose
 * injectMembers pulls both values from its providers, and through the static injectApplication and
 * injectSharedPreferences. SharedPreferencesManager_Factory calls those static methods right after
 * constructing an instance.
 */
package pl.miberen.miberen.utils;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedPreferencesManager_MembersInjector implements MembersInjector<SharedPreferencesManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPreferencesManager_MembersInjector(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SharedPreferencesManager> create(
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPreferencesManager_MembersInjector(applicationProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SharedPreferencesManager instance) {
    // Application is set before SharedPreferences. Nothing here makes one depend on the other; the
    // order only decides which field is already set if the second get throws.
    instance.application = applicationProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectApplication(SharedPreferencesManager instance,
      Application application) {
    instance.application = application;
  }

  /**
   * Stores the given SharedPreferences as is, without consulting sharedPreferencesProvider.
   */
  public static void injectSharedPreferences(SharedPreferencesManager instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
