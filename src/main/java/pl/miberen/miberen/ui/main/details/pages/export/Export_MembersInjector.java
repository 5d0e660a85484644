/*
 * Writes a presenter into an existing Export's presenter field. The field is typed as
 * ExportContract.Presenter, so Export receives whichever binding the graph supplies for that
 * interface. injectMembers fetches it from the provider once per call and hands it to the static
 * setter.
 */
package pl.miberen.miberen.ui.main.details.pages.export;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Export_MembersInjector implements MembersInjector<Export> {
  private final Provider<ExportContract.Presenter> presenterProvider;

  public Export_MembersInjector(Provider<ExportContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<Export> create(
      Provider<ExportContract.Presenter> presenterProvider) {
    return new Export_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Export instance) {
    // Calling this again replaces the presenter with a fresh provider result.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      Export instance, ExportContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
