/*
 * Fills the dependency fields of an ExportManager that has already been constructed, drawing on
 * twelve providers. The constructor, or create, stores one Provider per dependency. injectMembers
 * then calls each provider's get once and passes the result to the matching static inject method,
 * which writes it straight into the target's field. The static methods are public and can be
 * called alone, as CsvBuilder_Factory does with its own injector. Because they assign fields
 * directly, every target field must be reachable from this package, so none of them can be
 * private.
 */
package pl.miberen.miberen.export;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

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

public final class ExportManager_MembersInjector implements MembersInjector<ExportManager> {
  /**
   * Providers are stored rather than their values, so each injectMembers call asks them again.
   * Whether get returns a new object or a shared one is up to the provider, not this class.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PdfReportShortBuilder> pdfReportShortBuilderProvider;

  private final Provider<PdfReportFullBuilder> pdfReportFullBuilderProvider;

  private final Provider<PdfReportMeasurementsShortBuilder> pdfReportMeasurementsShortBuilderProvider;

  private final Provider<PdfReportMeasurementsFullBuilder> pdfReportMeasurementsFullBuilderProvider;

  private final Provider<CsvBuilder> csvBuilderProvider;

  private final Provider<RowsProvider> rowsProvider;

  private final Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  private final Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  /**
   * The parameter order here matches the field list and the argument order in create, so adding a
   * dependency means changing all three together.
   */
  public ExportManager_MembersInjector(Provider<Application> applicationProvider,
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
    // No argument is checked for null. A null provider is only noticed when injectMembers calls
    // get on it and a NullPointerException is thrown.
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

  /**
   * Returns the injector typed as MembersInjector<ExportManager>, so callers depend only on the
   * interface. It does nothing beyond calling the constructor.
   */
  public static MembersInjector<ExportManager> create(
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PdfReportShortBuilder> pdfReportShortBuilderProvider,
      Provider<PdfReportFullBuilder> pdfReportFullBuilderProvider,
      Provider<PdfReportMeasurementsShortBuilder> pdfReportMeasurementsShortBuilderProvider,
      Provider<PdfReportMeasurementsFullBuilder> pdfReportMeasurementsFullBuilderProvider,
      Provider<CsvBuilder> csvBuilderProvider,
      Provider<RowsProvider> rowsProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<ScheduleMailUseCase> scheduleMailUseCaseProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new ExportManager_MembersInjector(applicationProvider, sharedPreferencesProvider, pdfReportShortBuilderProvider, pdfReportFullBuilderProvider, pdfReportMeasurementsShortBuilderProvider, pdfReportMeasurementsFullBuilderProvider, csvBuilderProvider, rowsProvider, getSensorByIdUseCaseProvider, getAllSensorsUseCaseProvider, scheduleMailUseCaseProvider, statisticsManagerProvider);
  }

  /**
   * Each inject method is a plain field assignment with no null check. Passing null leaves the
   * field null, and a null instance throws NullPointerException.
   */
  public static void injectApplication(ExportManager instance, Application application) {
    instance.application = application;
  }

  public static void injectSharedPreferences(ExportManager instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectPdfReportShortBuilder(ExportManager instance,
      PdfReportShortBuilder pdfReportShortBuilder) {
    instance.pdfReportShortBuilder = pdfReportShortBuilder;
  }

  public static void injectPdfReportFullBuilder(ExportManager instance,
      PdfReportFullBuilder pdfReportFullBuilder) {
    instance.pdfReportFullBuilder = pdfReportFullBuilder;
  }

  public static void injectPdfReportMeasurementsShortBuilder(ExportManager instance,
      PdfReportMeasurementsShortBuilder pdfReportMeasurementsShortBuilder) {
    instance.pdfReportMeasurementsShortBuilder = pdfReportMeasurementsShortBuilder;
  }

  public static void injectPdfReportMeasurementsFullBuilder(ExportManager instance,
      PdfReportMeasurementsFullBuilder pdfReportMeasurementsFullBuilder) {
    instance.pdfReportMeasurementsFullBuilder = pdfReportMeasurementsFullBuilder;
  }

  public static void injectCsvBuilder(ExportManager instance, CsvBuilder csvBuilder) {
    instance.csvBuilder = csvBuilder;
  }

  public static void injectRowsProvider(ExportManager instance, RowsProvider rowsProvider) {
    instance.rowsProvider = rowsProvider;
  }

  public static void injectGetSensorByIdUseCase(ExportManager instance,
      GetSensorByIdUseCase getSensorByIdUseCase) {
    instance.getSensorByIdUseCase = getSensorByIdUseCase;
  }

  public static void injectGetAllSensorsUseCase(ExportManager instance,
      GetAllSensorsUseCase getAllSensorsUseCase) {
    instance.getAllSensorsUseCase = getAllSensorsUseCase;
  }

  public static void injectScheduleMailUseCase(ExportManager instance,
      ScheduleMailUseCase scheduleMailUseCase) {
    instance.scheduleMailUseCase = scheduleMailUseCase;
  }

  public static void injectStatisticsManager(ExportManager instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  /**
   * Resolves and assigns the dependencies one after another in field order, calling each
   * provider's get just before its assignment. If a get throws, the fields set so far keep their
   * new values and the rest are left unchanged, so the instance can end up partly injected. The
   * instance must already exist, because this method never creates one.
   */
  @Override
  public void injectMembers(ExportManager instance) {
    injectApplication(instance, applicationProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPdfReportShortBuilder(instance, pdfReportShortBuilderProvider.get());
    injectPdfReportFullBuilder(instance, pdfReportFullBuilderProvider.get());
    injectPdfReportMeasurementsShortBuilder(instance, pdfReportMeasurementsShortBuilderProvider.get());
    injectPdfReportMeasurementsFullBuilder(instance, pdfReportMeasurementsFullBuilderProvider.get());
    injectCsvBuilder(instance, csvBuilderProvider.get());
    // The field rowsProvider is the Provider<RowsProvider>, so rowsProvider.get() yields the
    // RowsProvider object, which is then stored in the target's own rowsProvider field.
    injectRowsProvider(instance, rowsProvider.get());
    injectGetSensorByIdUseCase(instance, getSensorByIdUseCaseProvider.get());
    injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    injectScheduleMailUseCase(instance, scheduleMailUseCaseProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
  }
}
