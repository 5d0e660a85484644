/*
 * Makes AppVersionsPreferences objects from an Application. get pulls the Application from its
 * provider and passes it to the one-argument constructor, creating a new object on each call.
 * newInstance builds one from an Application the caller already has, skipping the provider.
 */
package pl.miberen.miberen.utils;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppVersionsPreferences_Factory implements Factory<AppVersionsPreferences> {
  private final Provider<Application> applicationProvider;

  public AppVersionsPreferences_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppVersionsPreferences get() {
    return new AppVersionsPreferences(applicationProvider.get());
  }

  public static AppVersionsPreferences_Factory create(
      Provider<Application> applicationProvider) {
    return new AppVersionsPreferences_Factory(applicationProvider);
  }

  /** Proxies {@link AppVersionsPreferences#AppVersionsPreferences(Application)}. */
  public static AppVersionsPreferences newInstance(Application application) {
    return new AppVersionsPreferences(application);
  }
}
