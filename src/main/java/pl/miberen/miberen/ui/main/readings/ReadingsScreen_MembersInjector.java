/*
 * Hands a ReadingsScreen its ReadingsContract.Presenter. injectMembers takes one value from the
 * held Provider per call and passes it to the static injectPresenter, which writes the screen's
 * non-private presenter field and can also be called directly without an injector.
 */
package pl.miberen.miberen.ui.main.readings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingsScreen_MembersInjector implements MembersInjector<ReadingsScreen> {
  private final Provider<ReadingsContract.Presenter> presenterProvider;

  public ReadingsScreen_MembersInjector(Provider<ReadingsContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReadingsScreen> create(
      Provider<ReadingsContract.Presenter> presenterProvider) {
    return new ReadingsScreen_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReadingsScreen instance) {
    // A repeated call replaces the presenter the screen already holds.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ReadingsScreen instance,
      ReadingsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
