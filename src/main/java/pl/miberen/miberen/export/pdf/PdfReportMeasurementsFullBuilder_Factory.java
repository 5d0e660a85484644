/*
 * Creates PdfReportMeasurementsFullBuilder objects whose only dependency, the application, is
 * passed to the constructor, so no field injection step follows.
 */
package pl.miberen.miberen.export.pdf;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PdfReportMeasurementsFullBuilder_Factory implements Factory<PdfReportMeasurementsFullBuilder> {
  private final Provider<Application> applicationProvider;

  public PdfReportMeasurementsFullBuilder_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * A new builder is constructed on every call, with one get on the application provider each
   * time.
   */
  @Override
  public PdfReportMeasurementsFullBuilder get() {
    return newInstance(applicationProvider.get());
  }

  public static PdfReportMeasurementsFullBuilder_Factory create(
      Provider<Application> applicationProvider) {
    return new PdfReportMeasurementsFullBuilder_Factory(applicationProvider);
  }

  public static PdfReportMeasurementsFullBuilder newInstance(Application application) {
    return new PdfReportMeasurementsFullBuilder(application);
  }
}
