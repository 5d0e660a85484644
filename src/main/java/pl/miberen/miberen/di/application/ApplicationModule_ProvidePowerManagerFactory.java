/*
 * Dagger factory for PowerManager, which, unlike most module methods here, needs an Application
 * argument. Each get() first resolves the Application from its provider and then passes it to the
 * module. The result is null-checked before it is returned.
 */
package pl.miberen.miberen.di.application;

import android.app.Application;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final ApplicationModule module;

  /**
   * Read on every get(), so this factory holds no Application of its own.
   */
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvidePowerManagerFactory(ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PowerManager get() {
    return providePowerManager(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvidePowerManagerFactory create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvidePowerManagerFactory(module, applicationProvider);
  }

  /**
   * Static form for callers that already hold the Application. A null PowerManager from the module
   * throws a NullPointerException with the message below.
   */
  public static PowerManager providePowerManager(ApplicationModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.providePowerManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
