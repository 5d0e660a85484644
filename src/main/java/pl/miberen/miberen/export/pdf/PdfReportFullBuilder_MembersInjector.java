/*
 * Injects the single field dependency of PdfReportFullBuilder, the measurement-frequencies use
 * case. The application is not handled here because the builder takes it as a constructor
 * argument.
 */
package pl.miberen.miberen.export.pdf;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase;

public final class PdfReportFullBuilder_MembersInjector implements MembersInjector<PdfReportFullBuilder> {
  private final Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider;

  public PdfReportFullBuilder_MembersInjector(Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    this.getAllMeasurementFrequenciesUseCaseProvider = getAllMeasurementFrequenciesUseCaseProvider;
  }

  public static MembersInjector<PdfReportFullBuilder> create(
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    return new PdfReportFullBuilder_MembersInjector(getAllMeasurementFrequenciesUseCaseProvider);
  }

  /**
   * The method is static, so PdfReportFullBuilder_Factory can call it right after construction
   * without creating an injector. It makes the field assignment without any check.
   */
  public static void injectGetAllMeasurementFrequenciesUseCase(PdfReportFullBuilder instance,
      GetAllMeasurementFrequenciesUseCase getAllMeasurementFrequenciesUseCase) {
    instance.getAllMeasurementFrequenciesUseCase = getAllMeasurementFrequenciesUseCase;
  }

  /**
   * Calls the provider once per invocation. Repeating the call replaces the field with whatever
   * the provider returns next.
   */
  @Override
  public void injectMembers(PdfReportFullBuilder instance) {
    injectGetAllMeasurementFrequenciesUseCase(instance, getAllMeasurementFrequenciesUseCaseProvider.get());
  }
}
