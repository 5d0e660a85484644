/*
 * Gives a SearchScreen its presenter and its RecalibrationDialogs after the screen object exists.
 * injectMembers fetches the presenter first and the dialogs second, storing each through a static
 * setter that callers can also use on their own.
 */
package pl.miberen.miberen.ui.main.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.search.dialogs.RecalibrationDialogs;

public final class SearchScreen_MembersInjector implements MembersInjector<SearchScreen> {
  /**
   * Typed as the SearchContract.Presenter interface, so the screen receives whichever
   * implementation is bound for it, not a fixed class.
   */
  private final Provider<SearchContract.Presenter> presenterProvider;

  private final Provider<RecalibrationDialogs> recalibrationDialogsProvider;

  public SearchScreen_MembersInjector(Provider<SearchContract.Presenter> presenterProvider,
      Provider<RecalibrationDialogs> recalibrationDialogsProvider) {
    this.presenterProvider = presenterProvider;
    this.recalibrationDialogsProvider = recalibrationDialogsProvider;
  }

  public static MembersInjector<SearchScreen> create(
      Provider<SearchContract.Presenter> presenterProvider,
      Provider<RecalibrationDialogs> recalibrationDialogsProvider) {
    return new SearchScreen_MembersInjector(presenterProvider, recalibrationDialogsProvider);
  }

  @Override
  public void injectMembers(SearchScreen instance) {
    injectPresenter(instance, presenterProvider.get());
    // If the presenter provider throws, this line never runs and the dialogs field keeps its
    // earlier value.
    injectRecalibrationDialogs(instance, recalibrationDialogsProvider.get());
  }

  public static void injectPresenter(SearchScreen instance, SearchContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRecalibrationDialogs(SearchScreen instance,
      RecalibrationDialogs recalibrationDialogs) {
    instance.recalibrationDialogs = recalibrationDialogs;
  }
}
