/*
 * Supplies a PowerManager.WakeLock that ServiceModule creates from the Application. get() resolves
 * the Application and calls the module through the static helper, and a null lock ends in a
 * NullPointerException.
 */
package pl.miberen.miberen.di.application.service;

import android.app.Application;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideWakeLockFactory implements Factory<PowerManager.WakeLock> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  public ServiceModule_ProvideWakeLockFactory(ServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PowerManager.WakeLock get() {
    // Each call asks the module again; whether that yields a new lock or a shared one is up to the
    // module.
    return provideWakeLock(module, applicationProvider.get());
  }

  public static ServiceModule_ProvideWakeLockFactory create(ServiceModule module,
      Provider<Application> applicationProvider) {
    return new ServiceModule_ProvideWakeLockFactory(module, applicationProvider);
  }

  public static PowerManager.WakeLock provideWakeLock(ServiceModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideWakeLock(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
