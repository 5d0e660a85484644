/*
 * Builds PdfReportFullBuilder objects using both kinds of injection. The application goes through
 * the constructor, and the measurement-frequencies use case is set afterwards as a field via
 * PdfReportFullBuilder_MembersInjector.
 */
package pl.miberen.miberen.export.pdf;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase;

public final class PdfReportFullBuilder_Factory implements Factory<PdfReportFullBuilder> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider;

  public PdfReportFullBuilder_Factory(Provider<Application> applicationProvider,
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.getAllMeasurementFrequenciesUseCaseProvider = getAllMeasurementFrequenciesUseCaseProvider;
  }

  /**
   * The application provider is queried before the use-case provider. The use case is still unset
   * while the constructor runs, so constructor code can rely only on the application. Each call
   * yields a new instance.
   */
  @Override
  public PdfReportFullBuilder get() {
    PdfReportFullBuilder instance = newInstance(applicationProvider.get());
    PdfReportFullBuilder_MembersInjector.injectGetAllMeasurementFrequenciesUseCase(instance, getAllMeasurementFrequenciesUseCaseProvider.get());
    return instance;
  }

  public static PdfReportFullBuilder_Factory create(Provider<Application> applicationProvider,
      Provider<GetAllMeasurementFrequenciesUseCase> getAllMeasurementFrequenciesUseCaseProvider) {
    return new PdfReportFullBuilder_Factory(applicationProvider, getAllMeasurementFrequenciesUseCaseProvider);
  }

  public static PdfReportFullBuilder newInstance(Application application) {
    return new PdfReportFullBuilder(application);
  }
}
