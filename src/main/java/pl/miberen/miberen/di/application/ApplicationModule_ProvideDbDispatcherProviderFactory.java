/*
 * Dagger factory for the DbDispatcherProvider that ApplicationModule creates. get() delegates to
 * the static provideDbDispatcherProvider, so a call through the factory and a direct static call
 * behave the same way, and each one invokes the module anew.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;

public final class ApplicationModule_ProvideDbDispatcherProviderFactory implements Factory<DbDispatcherProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDbDispatcherProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DbDispatcherProvider get() {
    return provideDbDispatcherProvider(module);
  }

  public static ApplicationModule_ProvideDbDispatcherProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideDbDispatcherProviderFactory(module);
  }

  /**
   * The checkNotNull wrapper turns a null module result into an immediate NullPointerException
   * rather than a later failure.
   */
  public static DbDispatcherProvider provideDbDispatcherProvider(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideDbDispatcherProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
