/*
 * Holds the provider for PdfReportShortBuilder's one field-injected dependency, the
 * measurement-frequencies use case, and writes it into a builder that already exists. The
 * application is left to the constructor.
 */
package pl.miberen.miberen.export.pdf;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase;

public final class PdfReportShortBuilder_MembersInjector implements MembersInjector<PdfReportShortBuilder> {
  private final Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider;

  public PdfReportShortBuilder_MembersInjector(
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    this.getAllMeasurementFrequenciesUseCaseProvider = getAllMeasurementFrequenciesUseCaseProvider;
  }

  public static MembersInjector<PdfReportShortBuilder> create(
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    return new PdfReportShortBuilder_MembersInjector(getAllMeasurementFrequenciesUseCaseProvider);
  }

  /**
   * Shared with PdfReportShortBuilder_Factory, which calls it directly after construction. It
   * makes a plain field write with no null check.
   */
  public static void injectGetAllMeasurementFrequenciesUseCase(PdfReportShortBuilder instance,
      GetAllMeasurementFrequenciesUseCase getAllMeasurementFrequenciesUseCase) {
    instance.getAllMeasurementFrequenciesUseCase = getAllMeasurementFrequenciesUseCase;
  }

  /**
   * Makes one get call per invocation, so injecting the same builder twice overwrites the earlier
   * value.
   */
  @Override
  public void injectMembers(PdfReportShortBuilder instance) {
    injectGetAllMeasurementFrequenciesUseCase(instance, getAllMeasurementFrequenciesUseCaseProvider.get());
  }
}
