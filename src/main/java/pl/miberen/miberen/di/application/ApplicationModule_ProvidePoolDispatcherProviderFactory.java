/*
 * Dagger factory for the PoolDispatcherProvider from ApplicationModule. get() and the static
 * provide method share one path: call the module, then null-check the result. The factory keeps no
 * instance between calls.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class ApplicationModule_ProvidePoolDispatcherProviderFactory implements Factory<PoolDispatcherProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePoolDispatcherProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PoolDispatcherProvider get() {
    return providePoolDispatcherProvider(module);
  }

  public static ApplicationModule_ProvidePoolDispatcherProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidePoolDispatcherProviderFactory(module);
  }

  public static PoolDispatcherProvider providePoolDispatcherProvider(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.providePoolDispatcherProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
