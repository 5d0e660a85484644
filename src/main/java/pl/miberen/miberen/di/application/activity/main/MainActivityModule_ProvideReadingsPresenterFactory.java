/*
 * Produces the ReadingsContract.Presenter binding from a ReadingsPresenter supplied by
 * presenterProvider. Control runs from get() to presenterProvider.get(), then to
 * provideReadingsPresenter, and then to the module's method, and the result is checked for null
 * before it is returned. The factory holds only the module and the provider, both set once in the
 * constructor.
 */
package pl.miberen.miberen.di.application.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.ui.main.readings.ReadingsContract;
import pl.miberen.miberen.ui.main.readings.ReadingsPresenter;

public final class MainActivityModule_ProvideReadingsPresenterFactory implements Factory<ReadingsContract.Presenter> {
  private final MainActivityModule module;

  private final Provider<ReadingsPresenter> presenterProvider;

  public MainActivityModule_ProvideReadingsPresenterFactory(MainActivityModule module,
      Provider<ReadingsPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ReadingsContract.Presenter get() {
    // The provider is asked anew on each call; whether that yields a fresh presenter depends on
    // how it is bound.
    return provideReadingsPresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_ProvideReadingsPresenterFactory create(
      MainActivityModule module, Provider<ReadingsPresenter> presenterProvider) {
    return new MainActivityModule_ProvideReadingsPresenterFactory(module, presenterProvider);
  }

  public static ReadingsContract.Presenter provideReadingsPresenter(MainActivityModule instance,
      ReadingsPresenter presenter) {
    return Preconditions.checkNotNull(instance.provideReadingsPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
