/*
 * Sets the presenter field of a Thresholds instance to the graph's binding for
 * ThresholdsContract.Presenter. injectMembers obtains that presenter from the provider at call
 * time and passes it to the static setter. The setter is public, so it can also be called with a
 * presenter already in hand.
 */
package pl.miberen.miberen.ui.main.details.pages.limits;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Thresholds_MembersInjector implements MembersInjector<Thresholds> {
  private final Provider<ThresholdsContract.Presenter> presenterProvider;

  public Thresholds_MembersInjector(Provider<ThresholdsContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<Thresholds> create(
      Provider<ThresholdsContract.Presenter> presenterProvider) {
    return new Thresholds_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Thresholds instance) {
    // The provider is read on every call, not once at construction.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(Thresholds instance, ThresholdsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
