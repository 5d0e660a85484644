/*
 * Dagger factory for the MainDispatcherProvider supplied by ApplicationModule. The factory keeps
 * only the module reference. Every get() goes through provideMainDispatcherProvider, which calls
 * the module method and checks that the result is not null.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

public final class ApplicationModule_ProvideMainDispatcherProviderFactory implements Factory<MainDispatcherProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMainDispatcherProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainDispatcherProvider get() {
    return provideMainDispatcherProvider(module);
  }

  public static ApplicationModule_ProvideMainDispatcherProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideMainDispatcherProviderFactory(module);
  }

  public static MainDispatcherProvider provideMainDispatcherProvider(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideMainDispatcherProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
