/*
 * Fills the single getMeasurementTypesUseCase field of an existing Charts object from a provider
 * kept since construction. injectMembers reads that provider on each call, and the static setter
 * can write the field directly without an injector.
 */
package pl.miberen.miberen.ui.main.details.pages.chart;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase;

public final class Charts_MembersInjector implements MembersInjector<Charts> {
  private final Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider;

  public Charts_MembersInjector(
      Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider) {
    this.getMeasurementTypesUseCaseProvider = getMeasurementTypesUseCaseProvider;
  }

  public static MembersInjector<Charts> create(
      Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider) {
    return new Charts_MembersInjector(getMeasurementTypesUseCaseProvider);
  }

  @Override
  public void injectMembers(Charts instance) {
    injectGetMeasurementTypesUseCase(instance, getMeasurementTypesUseCaseProvider.get());
  }

  /**
   * Stores the value unchecked, replacing any earlier one; a null instance throws
   * NullPointerException here.
   */
  public static void injectGetMeasurementTypesUseCase(Charts instance,
      GetMeasurementTypesUseCase getMeasurementTypesUseCase) {
    instance.getMeasurementTypesUseCase = getMeasurementTypesUseCase;
  }
}
