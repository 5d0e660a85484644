/*
 * Produces CsvBuilder objects. get creates one with the no-argument constructor, then fills its
 * application and measurement-types fields through CsvBuilder_MembersInjector's static methods,
 * using the two providers held here.
 */
package pl.miberen.miberen.export.csv;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase;

public final class CsvBuilder_Factory implements Factory<CsvBuilder> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider;

  public CsvBuilder_Factory(Provider<Application> applicationProvider,
      Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.getMeasurementTypesUseCaseProvider = getMeasurementTypesUseCaseProvider;
  }

  @Override
  public CsvBuilder get() {
    // Construction comes first and the fields are set afterwards, so the CsvBuilder constructor
    // cannot use either dependency. Every call returns a new object.
    CsvBuilder instance = newInstance();
    CsvBuilder_MembersInjector.injectApplication(instance, applicationProvider.get());
    CsvBuilder_MembersInjector.injectGetMeasurementTypesUseCase(instance, getMeasurementTypesUseCaseProvider.get());
    return instance;
  }

  public static CsvBuilder_Factory create(Provider<Application> applicationProvider,
      Provider<GetMeasurementTypesUseCase> getMeasurementTypesUseCaseProvider) {
    return new CsvBuilder_Factory(applicationProvider, getMeasurementTypesUseCaseProvider);
  }

  public static CsvBuilder newInstance() {
    return new CsvBuilder();
  }
}
