/*
 * Turns a concrete ExportPresenter into the ExportContract.Presenter binding. get() first pulls an
 * ExportPresenter from the injected provider and then hands it to
 * MainActivityModule.provideExportPresenter. The static helper turns a null result into a
 * NullPointerException carrying the fixed message.
 */
package pl.miberen.miberen.di.application.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.details.pages.export.ExportContract;
import pl.miberen.miberen.ui.main.details.pages.export.ExportPresenter;

public final class MainActivityModule_ProvideExportPresenterFactory implements Factory<ExportContract.Presenter> {
  private final MainActivityModule module;

  /**
   * Queried once per get() call, before the module method runs, so a failure while building the
   * presenter ends the call before the module is reached.
   */
  private final Provider<ExportPresenter> exportPresenterProvider;

  public MainActivityModule_ProvideExportPresenterFactory(MainActivityModule module,
      Provider<ExportPresenter> exportPresenterProvider) {
    this.module = module;
    this.exportPresenterProvider = exportPresenterProvider;
  }

  @Override
  public ExportContract.Presenter get() {
    return provideExportPresenter(module, exportPresenterProvider.get());
  }

  public static MainActivityModule_ProvideExportPresenterFactory create(
      MainActivityModule module, Provider<ExportPresenter> exportPresenterProvider) {
    return new MainActivityModule_ProvideExportPresenterFactory(module, exportPresenterProvider);
  }

  public static ExportContract.Presenter provideExportPresenter(MainActivityModule instance,
      ExportPresenter exportPresenter) {
    return Preconditions.checkNotNull(instance.provideExportPresenter(exportPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
