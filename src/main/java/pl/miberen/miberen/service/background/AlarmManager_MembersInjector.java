/*
 * Sets the threshold lookup use case on an AlarmManager that already exists, taking the value from
 * the provider on each injectMembers call.
 */
package pl.miberen.miberen.service.background;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase;

public final class AlarmManager_MembersInjector implements MembersInjector<AlarmManager> {
  private final Provider<GetThresholdByIdUseCase> getThresholdsByIdUseCaseProvider;

  public AlarmManager_MembersInjector(
      Provider<GetThresholdByIdUseCase> getThresholdsByIdUseCaseProvider) {
    this.getThresholdsByIdUseCaseProvider = getThresholdsByIdUseCaseProvider;
  }

  public static MembersInjector<AlarmManager> create(
      Provider<GetThresholdByIdUseCase> getThresholdsByIdUseCaseProvider) {
    return new AlarmManager_MembersInjector(getThresholdsByIdUseCaseProvider);
  }

  @Override
  public void injectMembers(AlarmManager instance) {
    injectGetThresholdsByIdUseCase(instance, getThresholdsByIdUseCaseProvider.get());
  }

  /**
   * Static so that AlarmManager_Factory can reuse the same assignment after construction. It
   * writes straight to the field, so that field must be visible from this package.
   */
  public static void injectGetThresholdsByIdUseCase(
      AlarmManager instance, GetThresholdByIdUseCase getThresholdsByIdUseCase) {
    instance.getThresholdsByIdUseCase = getThresholdsByIdUseCase;
  }
}
