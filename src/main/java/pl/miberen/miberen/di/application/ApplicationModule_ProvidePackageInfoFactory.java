/*
 * Dagger factory that exposes the PackageInfo produced by ApplicationModule. It stores only the
 * module, and each get() delegates to the static helper, which calls providePackageInfo and
 * refuses a null result.
 */
package pl.miberen.miberen.di.application;

import android.content.pm.PackageInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePackageInfoFactory implements Factory<PackageInfo> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePackageInfoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PackageInfo get() {
    return providePackageInfo(module);
  }

  public static ApplicationModule_ProvidePackageInfoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidePackageInfoFactory(module);
  }

  /**
   * A null PackageInfo leads to a NullPointerException with the message below.
   */
  public static PackageInfo providePackageInfo(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.providePackageInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
