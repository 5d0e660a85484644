/*
 * Makes EncryptionKeyPreferences objects from the Application. Each get call asks the application
 * provider and constructs a new EncryptionKeyPreferences, so any sharing of a single object must
 * come from scoping outside this factory. newInstance constructs one directly from a given
 * Application without touching the provider.
 */
package pl.miberen.miberen.utils;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncryptionKeyPreferences_Factory implements Factory<EncryptionKeyPreferences> {
  private final Provider<Application> applicationProvider;

  public EncryptionKeyPreferences_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EncryptionKeyPreferences get() {
    return new EncryptionKeyPreferences(applicationProvider.get());
  }

  public static EncryptionKeyPreferences_Factory create(
      Provider<Application> applicationProvider) {
    return new EncryptionKeyPreferences_Factory(applicationProvider);
  }

  /** Proxies {@link EncryptionKeyPreferences#EncryptionKeyPreferences(Application)}. */
  public static EncryptionKeyPreferences newInstance(Application application) {
    return new EncryptionKeyPreferences(application);
  }
}
