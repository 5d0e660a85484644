/*
 * Turns a SearchPresenter into the SearchContract.Presenter binding. get() takes the presenter
 * from presenterProvider and passes it to provideSearchPresenter. That helper calls
 * MainActivityModule and throws a NullPointerException carrying the fixed message when the module
 * yields null.
 */
package pl.miberen.miberen.di.application.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.search.SearchContract;
import pl.miberen.miberen.ui.main.search.SearchPresenter;

public final class MainActivityModule_ProvideSearchPresenterFactory implements Factory<SearchContract.Presenter> {
  private final MainActivityModule module;

  private final Provider<SearchPresenter> presenterProvider;

  public MainActivityModule_ProvideSearchPresenterFactory(MainActivityModule module,
      Provider<SearchPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SearchContract.Presenter get() {
    return provideSearchPresenter(module, presenterProvider.get());
  }

  /**
   * Same as calling the constructor, giving a static way to build the factory from a module and a
   * provider.
   */
  public static MainActivityModule_ProvideSearchPresenterFactory create(MainActivityModule module,
      Provider<SearchPresenter> presenterProvider) {
    return new MainActivityModule_ProvideSearchPresenterFactory(module, presenterProvider);
  }

  public static SearchContract.Presenter provideSearchPresenter(MainActivityModule instance,
      SearchPresenter presenter) {
    // A non-null result is returned as is, typed as the contract interface.
    return Preconditions.checkNotNull(instance.provideSearchPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
