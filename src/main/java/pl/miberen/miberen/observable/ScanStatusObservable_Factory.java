/*
 * Supplies ScanStatusObservable objects. get() delegates to newInstance(), which always constructs
 * a new one, while create() returns one shared factory.
 */
package pl.miberen.miberen.observable;

import dagger.internal.Factory;

public final class ScanStatusObservable_Factory implements Factory<ScanStatusObservable> {
  @Override
  public ScanStatusObservable get() {
    return newInstance();
  }

  public static ScanStatusObservable_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScanStatusObservable newInstance() {
    return new ScanStatusObservable();
  }

  /**
   * Initialized on first use of create(); class initialization ensures exactly one factory even
   * under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final ScanStatusObservable_Factory INSTANCE = new ScanStatusObservable_Factory();
  }
}
