/*
 * Supplies a WifiManager.WifiLock from ServiceModule, which receives the Application. get()
 * resolves the Application and calls the module through provideWifiLock, which throws a
 * NullPointerException with the fixed message rather than returning a null lock.
 */
package pl.miberen.miberen.di.application.service;

import android.app.Application;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideWifiLockFactory implements Factory<WifiManager.WifiLock> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  public ServiceModule_ProvideWifiLockFactory(ServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WifiManager.WifiLock get() {
    return provideWifiLock(module, applicationProvider.get());
  }

  public static ServiceModule_ProvideWifiLockFactory create(ServiceModule module,
      Provider<Application> applicationProvider) {
    return new ServiceModule_ProvideWifiLockFactory(module, applicationProvider);
  }

  /**
   * Static entry that performs the module call and the null check without a factory instance;
   * get() only wraps it.
   */
  public static WifiManager.WifiLock provideWifiLock(ServiceModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideWifiLock(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
