/*
 * Fills the four dependency fields of an AutomaticExportManager that already exists. injectMembers
 * pulls one value from each stored provider and hands it to a static setter.
 * AutomaticExportManager_Factory calls those same setters, so both construction paths end in
 * identical field writes. Each setter writes straight into a field of the manager, which works
 * only because those fields are reachable from this package.
 */
package pl.miberen.miberen.service.background.export;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.export.ExportManager;
import pl.miberen.miberen.utils.SharedPreferencesManager;

public final class AutomaticExportManager_MembersInjector implements MembersInjector<AutomaticExportManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<AutomaticExportScheduler> automaticExportSchedulerProvider;

  private final Provider<ExportManager> exportManagerProvider;

  public AutomaticExportManager_MembersInjector(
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
   * Wraps the providers in an injector; nothing is resolved until injectMembers is called.
   */
  public static MembersInjector<AutomaticExportManager> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<AutomaticExportScheduler> automaticExportSchedulerProvider,
      Provider<ExportManager> exportManagerProvider) {
    return new AutomaticExportManager_MembersInjector(sharedPreferencesProvider, sharedPreferencesManagerProvider, automaticExportSchedulerProvider, exportManagerProvider);
  }

  /**
   * Calling this again on the same instance overwrites all four fields with fresh provider
   * results. A provider that throws stops the sequence, so the fields after it keep their previous
   * values.
   */
  @Override
  public void injectMembers(AutomaticExportManager instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
    injectAutomaticExportScheduler(instance, automaticExportSchedulerProvider.get());
    injectExportManager(instance, exportManagerProvider.get());
  }

  /**
   * This is a plain assignment with no null check, so passing null clears the field.
   */
  public static void injectSharedPreferences(AutomaticExportManager instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSharedPreferencesManager(AutomaticExportManager instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  public static void injectAutomaticExportScheduler(AutomaticExportManager instance,
      AutomaticExportScheduler automaticExportScheduler) {
    instance.automaticExportScheduler = automaticExportScheduler;
  }

  /**
   * Both injectMembers and the factory's get() use this setter, so changing how this field is set
   * affects both paths.
   */
  public static void injectExportManager(AutomaticExportManager instance,
      ExportManager exportManager) {
    instance.exportManager = exportManager;
  }
}
