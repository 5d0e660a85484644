/*
 * Sets the application and measurement-types fields of an existing CsvBuilder from two providers.
 * CsvBuilder_Factory reuses the static inject methods after building the object itself.
 */
package pl.miberen.miberen.export.csv;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase;

public final class CsvBuilder_MembersInjector implements MembersInjector<CsvBuilder> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider;

  public CsvBuilder_MembersInjector(Provider<Application> applicationProvider,
      Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.getMeasurementTypesUseCaseProvider = getMeasurementTypesUseCaseProvider;
  }

  public static MembersInjector<CsvBuilder> create(Provider<Application> applicationProvider,
      Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider) {
    return new CsvBuilder_MembersInjector(applicationProvider, getMeasurementTypesUseCaseProvider);
  }

  /**
   * These are direct field writes, so the CsvBuilder fields must be reachable from this package.
   * Neither argument is checked for null.
   */
  public static void injectApplication(CsvBuilder instance, Application application) {
    instance.application = application;
  }

  public static void injectGetMeasurementTypesUseCase(CsvBuilder instance,
      GetMeasurementTypesUseCase getMeasurementTypesUseCase) {
    instance.getMeasurementTypesUseCase = getMeasurementTypesUseCase;
  }

  /**
   * Assigns the application first and the use case second, with one get call each per invocation.
   * If a get throws, the later field is left untouched.
   */
  @Override
  public void injectMembers(CsvBuilder instance) {
    injectApplication(instance, applicationProvider.get());
    injectGetMeasurementTypesUseCase(instance, getMeasurementTypesUseCaseProvider.get());
  }
}
