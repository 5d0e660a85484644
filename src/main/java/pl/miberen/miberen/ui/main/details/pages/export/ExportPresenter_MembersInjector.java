/*
 * Fills an already constructed ExportPresenter's preferences and exportManager fields.
 * injectMembers pulls one value from each provider and passes it to the matching static setter.
 * ExportPresenter_Factory calls the same static setters, so the field writes live in one place.
 * The presenter's fields must therefore be reachable from this package, not private.
 */
package pl.miberen.miberen.ui.main.details.pages.export;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.export.ExportManager;

public final class ExportPresenter_MembersInjector implements MembersInjector<ExportPresenter> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ExportManager> exportManagerProvider;

  public ExportPresenter_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ExportManager> exportManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.exportManagerProvider = exportManagerProvider;
  }

  public static MembersInjector<ExportPresenter> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ExportManager> exportManagerProvider) {
    return new ExportPresenter_MembersInjector(preferencesProvider, exportManagerProvider);
  }

  @Override
  public void injectMembers(ExportPresenter instance) {
    // Preferences are written before the export manager. Neither setter reads the other field, so
    // this order carries no dependency.
    injectPreferences(instance, preferencesProvider.get());
    injectExportManager(instance, exportManagerProvider.get());
  }

  /**
   * Plain field assignment with no null check: a null argument leaves the field null.
   */
  public static void injectPreferences(
      ExportPresenter instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectExportManager(ExportPresenter instance, ExportManager exportManager) {
    instance.exportManager = exportManager;
  }
}
