/*
 * Builds an ExportPresenter for Dagger's dependency graph. get() creates an instance with the
 * no-argument constructor, then writes the shared preferences and the export manager into its
 * fields through the static setters of ExportPresenter_MembersInjector. Each get() call asks both
 * providers afresh, so whether instances are shared depends on how those providers are scoped.
 */
package pl.miberen.miberen.ui.main.details.pages.export;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.export.ExportManager;

public final class ExportPresenter_Factory implements Factory<ExportPresenter> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ExportManager> exportManagerProvider;

  public ExportPresenter_Factory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ExportManager> exportManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.exportManagerProvider = exportManagerProvider;
  }

  @Override
  public ExportPresenter get() {
    // Construction comes before the field writes, so the presenter's constructor cannot see either
    // injected value.
    ExportPresenter instance = newInstance();
    ExportPresenter_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    ExportPresenter_MembersInjector.injectExportManager(instance, exportManagerProvider.get());
    return instance;
  }

  public static ExportPresenter_Factory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ExportManager> exportManagerProvider) {
    return new ExportPresenter_Factory(preferencesProvider, exportManagerProvider);
  }

  /**
   * Static so a bare presenter can be built without providers; its fields stay unset until they
   * are injected.
   */
  public static ExportPresenter newInstance() {
    return new ExportPresenter();
  }
}
