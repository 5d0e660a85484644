/*
 * Produces ThresholdsPresenter instances for the dependency graph. get() constructs the presenter
 * with no arguments. It then sets the use case that reads current thresholds and the use case that
 * updates a threshold, using the static setters in ThresholdsPresenter_MembersInjector. Both
 * providers are queried on every get() call, and create() simply wraps them in a new factory.
 */
package pl.miberen.miberen.ui.main.details.pages.limits;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdsUseCase;
import pl.miberen.miberen.domain.usecase.threshold.UpdateThresholdUseCase;

public final class ThresholdsPresenter_Factory implements Factory<ThresholdsPresenter> {
  private final Provider<GetCurrentThresholdsUseCase> getCurrentThresholdsUseCaseProvider;

  private final Provider<UpdateThresholdUseCase> updateThresholdUseCaseProvider;

  public ThresholdsPresenter_Factory(
      Provider<GetCurrentThresholdsUseCase> getCurrentThresholdsUseCaseProvider,
      Provider<UpdateThresholdUseCase> updateThresholdUseCaseProvider) {
    this.getCurrentThresholdsUseCaseProvider = getCurrentThresholdsUseCaseProvider;
    this.updateThresholdUseCaseProvider = updateThresholdUseCaseProvider;
  }

  @Override
  public ThresholdsPresenter get() {
    // The presenter exists with both use case fields unset until the two setters below run, so its
    // constructor must not use them.
    ThresholdsPresenter instance = newInstance();
    ThresholdsPresenter_MembersInjector.injectGetCurrentThresholdsUseCase(
        instance, getCurrentThresholdsUseCaseProvider.get());
    ThresholdsPresenter_MembersInjector.injectUpdateThresholdUseCase(
        instance, updateThresholdUseCaseProvider.get());
    return instance;
  }

  public static ThresholdsPresenter_Factory create(
      Provider<GetCurrentThresholdsUseCase> getCurrentThresholdsUseCaseProvider,
      Provider<UpdateThresholdUseCase> updateThresholdUseCaseProvider) {
    return new ThresholdsPresenter_Factory(
        getCurrentThresholdsUseCaseProvider, updateThresholdUseCaseProvider);
  }

  /**
   * Public and static so the presenter can be built without providers; the result has no use cases
   * until they are injected.
   */
  public static ThresholdsPresenter newInstance() {
    return new ThresholdsPresenter();
  }
}
