/*
 * Dagger factory that yields the AlarmCache built by ApplicationModule.provideAlarmCache. Both
 * get() and the static helper call the module on every request, and nothing is cached here.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.ui.alarm.utils.AlarmCache;

public final class ApplicationModule_ProvideAlarmCacheFactory implements Factory<AlarmCache> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAlarmCacheFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AlarmCache get() {
    return provideAlarmCache(module);
  }

  public static ApplicationModule_ProvideAlarmCacheFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAlarmCacheFactory(module);
  }

  /**
   * If the module returns null, this fails fast with a NullPointerException that carries the
   * message below.
   */
  public static AlarmCache provideAlarmCache(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideAlarmCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
