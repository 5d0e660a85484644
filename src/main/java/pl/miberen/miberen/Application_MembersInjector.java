/*
 * Dagger members injector that fills the sharedPreferencesManager field of an Application.
 * injectMembers takes a value from the provider on each call and hands it to the static inject
 * method, which callers can also use directly with an instance of their own.
 */
package pl.miberen.miberen;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class Application_MembersInjector implements MembersInjector<Application> {
  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public Application_MembersInjector(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  public static MembersInjector<Application> create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new Application_MembersInjector(sharedPreferencesManagerProvider);
  }

  @Override
  public void injectMembers(Application instance) {
    injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
  }

  public static void injectSharedPreferencesManager(Application instance,
      SharedPreferencesManager sharedPreferencesManager) {
    // Assigns the field directly, which requires it to be visible to this package rather than
    // private.
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }
}
