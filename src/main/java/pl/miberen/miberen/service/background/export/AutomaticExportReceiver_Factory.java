/*
 * Builds AutomaticExportReceiver objects. get() constructs one with its no-argument constructor,
 * then sets its single AutomaticExportManager field via AutomaticExportReceiver_MembersInjector,
 * asking the provider once per call.
 */
package pl.miberen.miberen.service.background.export;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutomaticExportReceiver_Factory implements Factory<AutomaticExportReceiver> {
  private final Provider<AutomaticExportManager> automaticExportManagerProvider;

  public AutomaticExportReceiver_Factory(
      Provider<AutomaticExportManager> automaticExportManagerProvider) {
    this.automaticExportManagerProvider = automaticExportManagerProvider;
  }

  @Override
  public AutomaticExportReceiver get() {
    // The manager is assigned after construction, so the receiver's constructor runs before the
    // field is set.
    AutomaticExportReceiver instance = newInstance();
    AutomaticExportReceiver_MembersInjector.injectAutomaticExportManager(instance, automaticExportManagerProvider.get());
    return instance;
  }

  public static AutomaticExportReceiver_Factory create(
      Provider<AutomaticExportManager> automaticExportManagerProvider) {
    return new AutomaticExportReceiver_Factory(automaticExportManagerProvider);
  }

  public static AutomaticExportReceiver newInstance() {
    return new AutomaticExportReceiver();
  }
}
