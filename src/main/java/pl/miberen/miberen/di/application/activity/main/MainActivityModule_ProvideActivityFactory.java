/*
 * Supplies MainActivity to the injection graph: get() delegates to the static provideActivity,
 * which asks the MainActivityModule and throws a NullPointerException instead of returning null.
 */
package pl.miberen.miberen.di.application.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.ui.main.MainActivity;

public final class MainActivityModule_ProvideActivityFactory implements Factory<MainActivity> {
  /**
   * Its provideActivity() is called again on every get(), and no instance is cached here.
   */
  private final MainActivityModule module;

  public MainActivityModule_ProvideActivityFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public MainActivity get() {
    return provideActivity(module);
  }

  public static MainActivityModule_ProvideActivityFactory create(MainActivityModule module) {
    return new MainActivityModule_ProvideActivityFactory(module);
  }

  public static MainActivity provideActivity(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
