/*
 * Builds PdfReportShortBuilder objects in two steps. newInstance passes the application to the
 * constructor, then PdfReportShortBuilder_MembersInjector sets the measurement-frequencies use
 * case as a field.
 */
package pl.miberen.miberen.export.pdf;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase;

public final class PdfReportShortBuilder_Factory implements Factory<PdfReportShortBuilder> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider;

  public PdfReportShortBuilder_Factory(Provider<Application> applicationProvider,
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.getAllMeasurementFrequenciesUseCaseProvider = getAllMeasurementFrequenciesUseCaseProvider;
  }

  /**
   * Order matters for the builder's constructor, because only the application is available while
   * it runs and the use case arrives after it returns. Every call returns a separate object.
   */
  @Override
  public PdfReportShortBuilder get() {
    PdfReportShortBuilder instance = newInstance(applicationProvider.get());
    PdfReportShortBuilder_MembersInjector.injectGetAllMeasurementFrequenciesUseCase(instance, getAllMeasurementFrequenciesUseCaseProvider.get());
    return instance;
  }

  public static PdfReportShortBuilder_Factory create(
      Provider<Application> applicationProvider,
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    return new PdfReportShortBuilder_Factory(applicationProvider, getAllMeasurementFrequenciesUseCaseProvider);
  }

  /**
   * Handles only the constructor step. An object made here alone lacks its use-case field until
   * the inject method is called on it.
   */
  public static PdfReportShortBuilder newInstance(Application application) {
    return new PdfReportShortBuilder(application);
  }
}
