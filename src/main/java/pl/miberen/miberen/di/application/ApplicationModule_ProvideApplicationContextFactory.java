/*
 * Dagger factory that hands out the Application object from ApplicationModule. Each get() asks the
 * module again through the static provideApplicationContext, which rejects a null result instead
 * of passing it on to dependents.
 */
package pl.miberen.miberen.di.application;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplicationContext(module);
  }

  public static ApplicationModule_ProvideApplicationContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }

  /**
   * Also callable without a factory instance. A null from the module throws a NullPointerException
   * with the message below.
   */
  public static Application provideApplicationContext(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
