/*
 * Binds NotificationContract.Presenter by passing a NotificationPresenter from presenterProvider
 * through MainActivityModule.provideNotificationPresenter. get() reads the provider and then calls
 * the static helper, which invokes the module and throws a NullPointerException with the fixed
 * message if the module returns null. Nothing is cached, so repeated get() calls repeat both
 * steps.
 */
package pl.miberen.miberen.di.application.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.notification.NotificationContract;
import pl.miberen.miberen.ui.main.notification.NotificationPresenter;

public final class MainActivityModule_ProvideNotificationPresenterFactory implements Factory<NotificationContract.Presenter> {
  private final MainActivityModule module;

  private final Provider<NotificationPresenter> presenterProvider;

  public MainActivityModule_ProvideNotificationPresenterFactory(MainActivityModule module,
      Provider<NotificationPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public NotificationContract.Presenter get() {
    return provideNotificationPresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_ProvideNotificationPresenterFactory create(
      MainActivityModule module, Provider<NotificationPresenter> presenterProvider) {
    return new MainActivityModule_ProvideNotificationPresenterFactory(module, presenterProvider);
  }

  /**
   * Given a module and a presenter, returns the same checked result as get() without needing a
   * factory instance.
   */
  public static NotificationContract.Presenter provideNotificationPresenter(MainActivityModule instance,
      NotificationPresenter presenter) {
    return Preconditions.checkNotNull(instance.provideNotificationPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
