/*
 * Supplies PdfReportMeasurementsShortBuilder objects. The application, its sole dependency, goes
 * in through the constructor and nothing is set afterwards.
 */
package pl.miberen.miberen.export.pdf;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PdfReportMeasurementsShortBuilder_Factory implements Factory<PdfReportMeasurementsShortBuilder> {
  private final Provider<Application> applicationProvider;

  public PdfReportMeasurementsShortBuilder_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call asks the application provider once and returns a newly constructed builder.
   */
  @Override
  public PdfReportMeasurementsShortBuilder get() {
    return newInstance(applicationProvider.get());
  }

  public static PdfReportMeasurementsShortBuilder_Factory create(
      Provider<Application> applicationProvider) {
    return new PdfReportMeasurementsShortBuilder_Factory(applicationProvider);
  }

  /**
   * The method is static, so a builder can be made without a factory instance when an Application
   * is already at hand.
   */
  public static PdfReportMeasurementsShortBuilder newInstance(Application application) {
    return new PdfReportMeasurementsShortBuilder(application);
  }
}
