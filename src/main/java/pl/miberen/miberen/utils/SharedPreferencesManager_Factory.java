/*
 * Builds a SharedPreferencesManager in two steps: the no-argument constructor runs first, then the
 * Application and SharedPreferences are set through the static methods of
 * SharedPreferencesManager_MembersInjector. The factory holds the same two providers the injector
 * would use and calls each one once per get.
 */
package pl.miberen.miberen.utils;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesManager_Factory implements Factory<SharedPreferencesManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPreferencesManager_Factory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferencesManager get() {
    // The fields are assigned only after construction, so while the constructor runs, this factory
    // has not yet set application or sharedPreferences.
    SharedPreferencesManager instance = new SharedPreferencesManager();
    SharedPreferencesManager_MembersInjector.injectApplication(instance, applicationProvider.get());
    SharedPreferencesManager_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  public static SharedPreferencesManager_Factory create(
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPreferencesManager_Factory(applicationProvider, sharedPreferencesProvider);
  }

  /** Proxies {@link SharedPreferencesManager#SharedPreferencesManager()}. */
  public static SharedPreferencesManager newInstance() {
    // Returns a bare object with neither field set, unlike the result of get.
    return new SharedPreferencesManager();
  }
}
