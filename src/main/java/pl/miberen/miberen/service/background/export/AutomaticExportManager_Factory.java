/*
 * Builds AutomaticExportManager objects for the Dagger graph. get() calls the no-argument
 * constructor, then writes four dependencies into the new object through the static setters of
 * AutomaticExportManager_MembersInjector. Each provider is held from construction and asked once
 * per get() call, so every manager receives whatever those providers hand out at that moment.
 */
package pl.miberen.miberen.service.background.export;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.export.ExportManager;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AutomaticExportManager_Factory implements Factory<AutomaticExportManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<AutomaticExportScheduler> automaticExportSchedulerProvider;

  private final Provider<ExportManager> exportManagerProvider;

  public AutomaticExportManager_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<AutomaticExportScheduler> automaticExportSchedulerProvider,
      Provider<ExportManager> exportManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.automaticExportSchedulerProvider = automaticExportSchedulerProvider;
    this.exportManagerProvider = exportManagerProvider;
  }

  /**
   * The fields are assigned only after the constructor returns, so the manager's constructor
   * cannot rely on them. The setters only assign and none reads another, so the order of the four
   * writes does not change the result.
   */
  @Override
  public AutomaticExportManager get() {
    AutomaticExportManager instance = newInstance();
    AutomaticExportManager_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    AutomaticExportManager_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    AutomaticExportManager_MembersInjector.injectAutomaticExportScheduler(instance, automaticExportSchedulerProvider.get());
    AutomaticExportManager_MembersInjector.injectExportManager(instance, exportManagerProvider.get());
    return instance;
  }

  /**
   * This is the static entry point for wiring the factory. It only stores the providers, so no
   * dependency is resolved until get() runs.
   */
  public static AutomaticExportManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<AutomaticExportScheduler> automaticExportSchedulerProvider,
      Provider<ExportManager> exportManagerProvider) {
    return new AutomaticExportManager_Factory(sharedPreferencesProvider, sharedPreferencesManagerProvider, automaticExportSchedulerProvider, exportManagerProvider);
  }

  /**
   * Returns a bare manager with none of the four fields injected, for callers that set them
   * through the injector's static methods.
   */
  public static AutomaticExportManager newInstance() {
    return new AutomaticExportManager();
  }
}
