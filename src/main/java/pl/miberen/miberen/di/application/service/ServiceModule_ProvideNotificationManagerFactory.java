/*
 * Supplies the Android NotificationManager that ServiceModule obtains from the Application. get()
 * resolves the Application and passes it to the static helper. The helper calls the module and
 * throws a NullPointerException with the fixed message if no manager comes back.
 */
package pl.miberen.miberen.di.application.service;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  public ServiceModule_ProvideNotificationManagerFactory(ServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(module, applicationProvider.get());
  }

  public static ServiceModule_ProvideNotificationManagerFactory create(ServiceModule module,
      Provider<Application> applicationProvider) {
    return new ServiceModule_ProvideNotificationManagerFactory(module, applicationProvider);
  }

  /**
   * Usable without a factory instance; given a module and an Application, it returns the same
   * checked result that get() would.
   */
  public static NotificationManager provideNotificationManager(ServiceModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideNotificationManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
