/*
 * Builds PermissionManager objects bound to a MainActivity. get asks the activity provider on each
 * call and passes the result to the constructor, so every call yields a new PermissionManager.
 * newInstance does the same with an activity the caller already holds.
 */
package pl.miberen.miberen.ui.main.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.MainActivity;

public final class PermissionManager_Factory implements Factory<PermissionManager> {
  private final Provider<MainActivity> activityProvider;

  public PermissionManager_Factory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public PermissionManager get() {
    return new PermissionManager(activityProvider.get());
  }

  public static PermissionManager_Factory create(Provider<MainActivity> activityProvider) {
    return new PermissionManager_Factory(activityProvider);
  }

  /** Proxies {@link PermissionManager#PermissionManager(MainActivity)}. */
  public static PermissionManager newInstance(MainActivity activity) {
    return new PermissionManager(activity);
  }
}
