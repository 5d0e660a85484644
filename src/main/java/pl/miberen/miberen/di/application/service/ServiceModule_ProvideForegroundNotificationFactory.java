/*
 * Supplies the Notification built by ServiceModule from both the Application and a
 * NotificationManager. get() resolves the two providers in argument order, the Application first
 * and then the NotificationManager. The static helper then calls the module and rejects a null
 * result with a NullPointerException. Each get() repeats both lookups and the module call, with
 * nothing cached here.
 */
package pl.miberen.miberen.di.application.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideForegroundNotificationFactory implements Factory<Notification> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  /**
   * The manager comes from the injection graph and is passed to the module alongside the
   * Application, not obtained inside this class.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  public ServiceModule_ProvideForegroundNotificationFactory(ServiceModule module,
      Provider<Application> applicationProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public Notification get() {
    return provideForegroundNotification(module, applicationProvider.get(), notificationManagerProvider.get());
  }

  public static ServiceModule_ProvideForegroundNotificationFactory create(ServiceModule module,
      Provider<Application> applicationProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new ServiceModule_ProvideForegroundNotificationFactory(module, applicationProvider, notificationManagerProvider);
  }

  public static Notification provideForegroundNotification(ServiceModule instance,
      Application application, NotificationManager notificationManager) {
    return Preconditions.checkNotNull(instance.provideForegroundNotification(application, notificationManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
