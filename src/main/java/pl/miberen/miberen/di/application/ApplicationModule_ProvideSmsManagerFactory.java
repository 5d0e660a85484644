/*
 * Dagger factory for the SmsManager from ApplicationModule. The factory holds only the module, and
 * each get() calls provideSmsManager through the static helper, which null-checks the returned
 * manager.
 */
package pl.miberen.miberen.di.application;

import android.telephony.SmsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSmsManagerFactory implements Factory<SmsManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSmsManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SmsManager get() {
    return provideSmsManager(module);
  }

  public static ApplicationModule_ProvideSmsManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSmsManagerFactory(module);
  }

  /**
   * A null manager ends here in a NullPointerException with the message below.
   */
  public static SmsManager provideSmsManager(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideSmsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
