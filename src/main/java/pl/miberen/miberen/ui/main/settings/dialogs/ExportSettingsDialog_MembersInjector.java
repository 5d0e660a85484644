/*
 * Wires an ExportSettingsDialog to its MainActivity, an AutomaticExportScheduler and a
 * StatisticsManager once the dialog object already exists. The constructor only keeps the three
 * providers. injectMembers asks each provider for a value, in the order activity, scheduler,
 * statistics manager, and hands every value to a static setter that writes one field.
 */
package pl.miberen.miberen.ui.main.settings.dialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.service.background.export.AutomaticExportScheduler;
import pl.miberen.miberen.ui.main.MainActivity;

public final class ExportSettingsDialog_MembersInjector implements MembersInjector<ExportSettingsDialog> {
  private final Provider<MainActivity> activityProvider;

  private final Provider<AutomaticExportScheduler> automaticExportSchedulerProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public ExportSettingsDialog_MembersInjector(
      Provider<MainActivity> activityProvider,
      Provider<AutomaticExportScheduler> automaticExportSchedulerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this.activityProvider = activityProvider;
    this.automaticExportSchedulerProvider = automaticExportSchedulerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  /**
   * Does the same as the constructor but returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ExportSettingsDialog> create(
      Provider<MainActivity> activityProvider,
      Provider<AutomaticExportScheduler> automaticExportSchedulerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new ExportSettingsDialog_MembersInjector(activityProvider, automaticExportSchedulerProvider, statisticsManagerProvider);
  }

  @Override
  public void injectMembers(ExportSettingsDialog instance) {
    // If a provider throws, injection stops here and any later fields keep the values they had
    // before the call.
    injectActivity(instance, activityProvider.get());
    injectAutomaticExportScheduler(instance, automaticExportSchedulerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
  }

  public static void injectActivity(ExportSettingsDialog instance, MainActivity activity) {
    instance.activity = activity;
  }

  /**
   * The static setters take a ready value, so a caller that already holds a scheduler can assign
   * it without a provider.
   */
  public static void injectAutomaticExportScheduler(ExportSettingsDialog instance,
      AutomaticExportScheduler automaticExportScheduler) {
    instance.automaticExportScheduler = automaticExportScheduler;
  }

  public static void injectStatisticsManager(ExportSettingsDialog instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
