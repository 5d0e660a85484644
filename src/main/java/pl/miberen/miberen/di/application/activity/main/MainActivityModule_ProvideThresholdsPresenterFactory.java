/*
 * Supplies ThresholdsContract.Presenter by routing a ThresholdsPresenter through
 * MainActivityModule.provideThresholdsPresenter. get() pulls the concrete presenter from
 * thresholdsPresenterProvider, and the static helper then invokes the module and guards against
 * null. Consumers of the contract type therefore never receive null by this path, because a null
 * module result becomes a NullPointerException.
 */
package pl.miberen.miberen.di.application.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsContract;
import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsPresenter;

public final class MainActivityModule_ProvideThresholdsPresenterFactory implements Factory<ThresholdsContract.Presenter> {
  private final MainActivityModule module;

  /**
   * Resolved lazily: it is not touched in the constructor, only when get() runs, so building this
   * factory builds no presenter.
   */
  private final Provider<ThresholdsPresenter> thresholdsPresenterProvider;

  public MainActivityModule_ProvideThresholdsPresenterFactory(MainActivityModule module,
      Provider<ThresholdsPresenter> thresholdsPresenterProvider) {
    this.module = module;
    this.thresholdsPresenterProvider = thresholdsPresenterProvider;
  }

  @Override
  public ThresholdsContract.Presenter get() {
    return provideThresholdsPresenter(module, thresholdsPresenterProvider.get());
  }

  public static MainActivityModule_ProvideThresholdsPresenterFactory create(
      MainActivityModule module, Provider<ThresholdsPresenter> thresholdsPresenterProvider) {
    return new MainActivityModule_ProvideThresholdsPresenterFactory(module, thresholdsPresenterProvider);
  }

  public static ThresholdsContract.Presenter provideThresholdsPresenter(MainActivityModule instance,
      ThresholdsPresenter thresholdsPresenter) {
    return Preconditions.checkNotNull(instance.provideThresholdsPresenter(thresholdsPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
