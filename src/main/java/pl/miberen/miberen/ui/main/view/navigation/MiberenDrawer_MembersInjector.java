/*
 * Provides an MiberenDrawer with a PackageInfo and a Flow from two providers. injectMembers
 * fetches package info first, then the Flow, on each call, and the static methods set either one
 * alone.
 */
package pl.miberen.miberen.ui.main.view.navigation;

import android.content.pm.PackageInfo;

import dagger.MembersInjector;

import flow.Flow;

import javax.inject.Provider;

/**
 * Sets packageInfo and flowInstance on an MiberenDrawer. Both are written directly, so they must
 * not be private.
 */
public final class MiberenDrawer_MembersInjector implements MembersInjector<MiberenDrawer> {
  private final Provider<PackageInfo> packageInfoProvider;

  private final Provider<Flow> flowInstanceProvider;

  /**
   * Keeps the providers rather than resolved values, so nothing is looked up until a drawer is
   * injected.
   */
  public MiberenDrawer_MembersInjector(Provider<PackageInfo> packageInfoProvider,
      Provider<Flow> flowInstanceProvider) {
    this.packageInfoProvider = packageInfoProvider;
    this.flowInstanceProvider = flowInstanceProvider;
  }

  public static MembersInjector<MiberenDrawer> create(Provider<PackageInfo> packageInfoProvider,
      Provider<Flow> flowInstanceProvider) {
    return new MiberenDrawer_MembersInjector(packageInfoProvider, flowInstanceProvider);
  }

  @Override
  public void injectMembers(MiberenDrawer instance) {
    instance.packageInfo = packageInfoProvider.get();
    // The drawer keeps the Flow the provider returns at this moment and does not see any later
    // object unless it is injected again.
    instance.flowInstance = flowInstanceProvider.get();
  }

  public static void injectPackageInfo(MiberenDrawer instance,
      PackageInfo packageInfo) {
    instance.packageInfo = packageInfo;
  }

  public static void injectFlowInstance(MiberenDrawer instance,
      Flow flowInstance) {
    instance.flowInstance = flowInstance;
  }
}
