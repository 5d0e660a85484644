/*
 * Sets the AutomaticExportManager field of an existing AutomaticExportReceiver. injectMembers
 * takes a value from the stored provider each time it runs and passes it to the static setter,
 * which AutomaticExportReceiver_Factory also calls.
 */
package pl.miberen.miberen.service.background.export;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutomaticExportReceiver_MembersInjector implements MembersInjector<AutomaticExportReceiver> {
  private final Provider<AutomaticExportManager> automaticExportManagerProvider;

  public AutomaticExportReceiver_MembersInjector(
      Provider<AutomaticExportManager> automaticExportManagerProvider) {
    this.automaticExportManagerProvider = automaticExportManagerProvider;
  }

  public static MembersInjector<AutomaticExportReceiver> create(
      Provider<AutomaticExportManager> automaticExportManagerProvider) {
    return new AutomaticExportReceiver_MembersInjector(automaticExportManagerProvider);
  }

  @Override
  public void injectMembers(AutomaticExportReceiver instance) {
    injectAutomaticExportManager(instance, automaticExportManagerProvider.get());
  }

  public static void injectAutomaticExportManager(AutomaticExportReceiver instance,
      AutomaticExportManager automaticExportManager) {
    // This is a direct field write, so the field must stay visible to this package; no null check
    // is made.
    instance.automaticExportManager = automaticExportManager;
  }
}
