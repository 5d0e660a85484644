/*
 * Exposes the module's Flow to the injection graph. get() calls provideFlow on the module each
 * time, with nothing cached here, and a null Flow raises a NullPointerException instead of being
 * returned.
 */
package pl.miberen.miberen.di.application.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import flow.Flow;

public final class MainActivityModule_ProvideFlowFactory implements Factory<Flow> {
  private final MainActivityModule module;

  public MainActivityModule_ProvideFlowFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public Flow get() {
    return provideFlow(module);
  }

  public static MainActivityModule_ProvideFlowFactory create(MainActivityModule module) {
    return new MainActivityModule_ProvideFlowFactory(module);
  }

  public static Flow provideFlow(MainActivityModule instance) {
    // checkNotNull returns a non-null value unchanged.
    return Preconditions.checkNotNull(instance.provideFlow(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
