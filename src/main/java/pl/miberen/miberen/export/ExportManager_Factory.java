/*
 * Assembles ExportManager for Dagger by field injection instead of constructor arguments. Twelve
 * providers supply the application, shared preferences, four PDF report builders, a CSV builder, a
 * rows provider, two sensor lookup use cases, a mail scheduling use case and a statistics manager.
 * get first builds the object with its no-argument constructor through newInstance. It then passes
 * one value from each provider to the matching ExportManager_MembersInjector method, and returns
 * the instance only after all twelve are set. create is the static way to wire the providers into
 * a factory.
 */
package pl.miberen.miberen.export;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase;
import pl.miberen.miberen.export.csv.CsvBuilder;
import pl.miberen.miberen.export.pdf.PdfReportFullBuilder;
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsFullBuilder;
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsShortBuilder;
import pl.miberen.miberen.export.pdf.PdfReportShortBuilder;
import pl.miberen.miberen.export.utils.RowsProvider;

public final class ExportManager_Factory implements Factory<ExportManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PdfReportShortBuilder> pdfReportShortBuilderProvider;

  private final Provider<PdfReportFullBuilder> pdfReportFullBuilderProvider;

  private final Provider<PdfReportMeasurementsShortBuilder> pdfReportMeasurementsShortBuilderProvider;

  private final Provider<PdfReportMeasurementsFullBuilder> pdfReportMeasurementsFullBuilderProvider;

  private final Provider<CsvBuilder> csvBuilderProvider;

  /**
   * Unlike the other fields, this name drops the type prefix. rowsProvider is a Provider of
   * RowsProvider, so calling get on it yields a RowsProvider object, not a further Provider.
   */
  private final Provider<RowsProvider> rowsProvider;

  private final Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  private final Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  /**
   * The constructor only stores the twelve providers and resolves none of them. Building the
   * factory therefore creates no report builder, use case or statistics manager until get is
   * called.
   */
  public ExportManager_Factory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PdfReportShortBuilder> pdfReportShortBuilderProvider,
      Provider<PdfReportFullBuilder> pdfReportFullBuilderProvider,
      Provider<PdfReportMeasurementsShortBuilder> pdfReportMeasurementsShortBuilderProvider,
      Provider<PdfReportMeasurementsFullBuilder> pdfReportMeasurementsFullBuilderProvider,
      Provider<CsvBuilder> csvBuilderProvider, Provider<RowsProvider> rowsProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.pdfReportShortBuilderProvider = pdfReportShortBuilderProvider;
    this.pdfReportFullBuilderProvider = pdfReportFullBuilderProvider;
    this.pdfReportMeasurementsShortBuilderProvider = pdfReportMeasurementsShortBuilderProvider;
    this.pdfReportMeasurementsFullBuilderProvider = pdfReportMeasurementsFullBuilderProvider;
    this.csvBuilderProvider = csvBuilderProvider;
    this.rowsProvider = rowsProvider;
    this.getSensorByIdUseCaseProvider = getSensorByIdUseCaseProvider;
    this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
    this.scheduleMailUseCaseProvider = scheduleMailUseCaseProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  @Override
  public ExportManager get() {
    // The object is constructed before any dependency is assigned. ExportManager's constructor
    // therefore runs while all twelve injected fields are still unset and cannot rely on them.
    ExportManager instance = newInstance();
    // Each line calls get on its provider at this point, so every ExportManager receives whatever
    // its bindings hand out per request. The assignments run in the same order as the fields
    // declared above.
    ExportManager_MembersInjector.injectApplication(instance, applicationProvider.get());
    ExportManager_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    ExportManager_MembersInjector.injectPdfReportShortBuilder(instance, pdfReportShortBuilderProvider.get());
    ExportManager_MembersInjector.injectPdfReportFullBuilder(instance, pdfReportFullBuilderProvider.get());
    ExportManager_MembersInjector.injectPdfReportMeasurementsShortBuilder(instance, pdfReportMeasurementsShortBuilderProvider.get());
    ExportManager_MembersInjector.injectPdfReportMeasurementsFullBuilder(instance, pdfReportMeasurementsFullBuilderProvider.get());
    ExportManager_MembersInjector.injectCsvBuilder(instance, csvBuilderProvider.get());
    ExportManager_MembersInjector.injectRowsProvider(instance, rowsProvider.get());
    ExportManager_MembersInjector.injectGetSensorByIdUseCase(instance, getSensorByIdUseCaseProvider.get());
    ExportManager_MembersInjector.injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    ExportManager_MembersInjector.injectScheduleMailUseCase(instance, scheduleMailUseCaseProvider.get());
    ExportManager_MembersInjector.injectStatisticsManager(instance, statisticsManagerProvider.get());
    // The instance is handed back only after all twelve injections have run, so a caller of get
    // receives an ExportManager with every listed dependency assigned.
    return instance;
  }

  public static ExportManager_Factory create(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PdfReportShortBuilder> pdfReportShortBuilderProvider,
      Provider<PdfReportFullBuilder> pdfReportFullBuilderProvider,
      Provider<PdfReportMeasurementsShortBuilder> pdfReportMeasurementsShortBuilderProvider,
      Provider<PdfReportMeasurementsFullBuilder> pdfReportMeasurementsFullBuilderProvider,
      Provider<CsvBuilder> csvBuilderProvider, Provider<RowsProvider> rowsProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    // The arguments follow the constructor's parameter order exactly. Each parameter has a
    // distinct Provider type, so swapping two of them fails to compile instead of mis-wiring
    // silently.
    return new ExportManager_Factory(applicationProvider, sharedPreferencesProvider, pdfReportShortBuilderProvider, pdfReportFullBuilderProvider, pdfReportMeasurementsShortBuilderProvider, pdfReportMeasurementsFullBuilderProvider, csvBuilderProvider, rowsProvider, getSensorByIdUseCaseProvider, getAllSensorsUseCaseProvider, scheduleMailUseCaseProvider, statisticsManagerProvider);
  }

  /**
   * newInstance takes no arguments because ExportManager receives its dependencies through field
   * injection. A caller using it directly gets none of the twelve dependencies until the
   * ExportManager_MembersInjector methods are applied, as get does.
   */
  public static ExportManager newInstance() {
    return new ExportManager();
  }
}
