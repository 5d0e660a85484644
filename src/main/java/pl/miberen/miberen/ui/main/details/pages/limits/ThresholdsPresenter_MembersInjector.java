/*
 * Injects the two threshold use cases into an existing ThresholdsPresenter. injectMembers takes
 * one value from each provider and routes it through the matching static setter.
 * ThresholdsPresenter_Factory calls the same setters right after constructing the presenter, so
 * both construction paths write the fields identically. Because the setters assign fields
 * directly, those fields on ThresholdsPresenter must be reachable from this package.
 */
package pl.miberen.miberen.ui.main.details.pages.limits;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdsUseCase;
import pl.miberen.miberen.domain.usecase.threshold.UpdateThresholdUseCase;

public final class ThresholdsPresenter_MembersInjector implements MembersInjector<ThresholdsPresenter> {
  private final Provider<GetCurrentThresholdsUseCase> getCurrentThresholdsUseCaseProvider;

  private final Provider<UpdateThresholdUseCase> updateThresholdUseCaseProvider;

  public ThresholdsPresenter_MembersInjector(
      Provider<GetCurrentThresholdsUseCase> getCurrentThresholdsUseCaseProvider,
      Provider<UpdateThresholdUseCase> updateThresholdUseCaseProvider) {
    this.getCurrentThresholdsUseCaseProvider = getCurrentThresholdsUseCaseProvider;
    this.updateThresholdUseCaseProvider = updateThresholdUseCaseProvider;
  }

  public static MembersInjector<ThresholdsPresenter> create(
      Provider<GetCurrentThresholdsUseCase> getCurrentThresholdsUseCaseProvider,
      Provider<UpdateThresholdUseCase> updateThresholdUseCaseProvider) {
    return new ThresholdsPresenter_MembersInjector(
        getCurrentThresholdsUseCaseProvider, updateThresholdUseCaseProvider);
  }

  @Override
  public void injectMembers(ThresholdsPresenter instance) {
    // Each call asks the providers anew. With unscoped bindings, a second injection installs new
    // use case objects.
    injectGetCurrentThresholdsUseCase(instance, getCurrentThresholdsUseCaseProvider.get());
    injectUpdateThresholdUseCase(instance, updateThresholdUseCaseProvider.get());
  }

  /**
   * Overwrites any existing value without checking it, including with null.
   */
  public static void injectGetCurrentThresholdsUseCase(
      ThresholdsPresenter instance,
      GetCurrentThresholdsUseCase getCurrentThresholdsUseCase) {
    instance.getCurrentThresholdsUseCase = getCurrentThresholdsUseCase;
  }

  /**
   * Same direct assignment as above, for the update use case.
   */
  public static void injectUpdateThresholdUseCase(
      ThresholdsPresenter instance, UpdateThresholdUseCase updateThresholdUseCase) {
    instance.updateThresholdUseCase = updateThresholdUseCase;
  }
}
