/*
 * Gives a NotificationsScreen its presenter. injectMembers asks the held Provider once per call
 * and passes the result to the static injectPresenter, which writes the screen's non-private
 * presenter field. injectPresenter can also set that field directly, without an injector.
 */
package pl.miberen.miberen.ui.main.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsScreen_MembersInjector implements MembersInjector<NotificationsScreen> {
  private final Provider<NotificationContract.Presenter> presenterProvider;

  public NotificationsScreen_MembersInjector(Provider<NotificationContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationsScreen> create(
      Provider<NotificationContract.Presenter> presenterProvider) {
    return new NotificationsScreen_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationsScreen instance) {
    // A repeated call replaces whatever presenter the screen already holds.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NotificationsScreen instance,
      NotificationContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
