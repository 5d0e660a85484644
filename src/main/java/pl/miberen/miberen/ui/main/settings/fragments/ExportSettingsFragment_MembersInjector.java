/*
 * Supplies an ExportSettingsFragment with its SaveMeasurementFrequencyUseCase. injectMembers pulls
 * the value from the held provider, and the static injectSaveMeasurementFrequencyUseCase writes a
 * value the caller supplies.
 */
package pl.miberen.miberen.ui.main.settings.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurementfrequency.SaveMeasurementFrequencyUseCase;

public final class ExportSettingsFragment_MembersInjector implements MembersInjector<ExportSettingsFragment> {
  private final Provider<SaveMeasurementFrequencyUseCase> saveMeasurementFrequencyUseCaseProvider;

  public ExportSettingsFragment_MembersInjector(
      Provider<SaveMeasurementFrequencyUseCase> saveMeasurementFrequencyUseCaseProvider) {
    this.saveMeasurementFrequencyUseCaseProvider = saveMeasurementFrequencyUseCaseProvider;
  }

  public static MembersInjector<ExportSettingsFragment> create(
      Provider<SaveMeasurementFrequencyUseCase> saveMeasurementFrequencyUseCaseProvider) {
    return new ExportSettingsFragment_MembersInjector(saveMeasurementFrequencyUseCaseProvider);
  }

  @Override
  public void injectMembers(ExportSettingsFragment instance) {
    // The provider is asked again on each call, so injecting the same fragment twice may replace
    // the field with a different object if the binding is unscoped.
    instance.saveMeasurementFrequencyUseCase = saveMeasurementFrequencyUseCaseProvider.get();
  }

  /**
   * Plain assignment that bypasses the provider, so whatever is passed, null included, is stored
   * as is.
   */
  public static void injectSaveMeasurementFrequencyUseCase(ExportSettingsFragment instance,
      SaveMeasurementFrequencyUseCase saveMeasurementFrequencyUseCase) {
    instance.saveMeasurementFrequencyUseCase = saveMeasurementFrequencyUseCase;
  }
}
