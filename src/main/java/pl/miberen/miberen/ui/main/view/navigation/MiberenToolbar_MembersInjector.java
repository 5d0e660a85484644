/*
 * Holds a provider of ScanStatusObservable and gives its current value to each MiberenToolbar
 * passed to injectMembers. injectScanStatusObservable sets the field from a value the caller
 * supplies instead.
 */
package pl.miberen.miberen.ui.main.view.navigation;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.observable.ScanStatusObservable;

/**
 * Gives an MiberenToolbar its ScanStatusObservable by a direct field write.
 */
public final class MiberenToolbar_MembersInjector implements MembersInjector<MiberenToolbar> {
  private final Provider<ScanStatusObservable> scanStatusObservableProvider;

  public MiberenToolbar_MembersInjector(
      Provider<ScanStatusObservable> scanStatusObservableProvider) {
    this.scanStatusObservableProvider = scanStatusObservableProvider;
  }

  /**
   * Static alias for the constructor, so the provider is not called here.
   */
  public static MembersInjector<MiberenToolbar> create(
      Provider<ScanStatusObservable> scanStatusObservableProvider) {
    return new MiberenToolbar_MembersInjector(scanStatusObservableProvider);
  }

  @Override
  public void injectMembers(MiberenToolbar instance) {
    // Calling this again on the same toolbar overwrites the field with whatever the provider
    // returns now.
    instance.scanStatusObservable = scanStatusObservableProvider.get();
  }

  public static void injectScanStatusObservable(MiberenToolbar instance,
      ScanStatusObservable scanStatusObservable) {
    instance.scanStatusObservable = scanStatusObservable;
  }
}
