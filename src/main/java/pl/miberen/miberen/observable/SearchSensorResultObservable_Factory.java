/*
 * Supplies SearchSensorResultObservable objects. get() and newInstance() each return a newly
 * constructed one, while create() reuses a single factory instance.
 */
package pl.miberen.miberen.observable;

import dagger.internal.Factory;

public final class SearchSensorResultObservable_Factory implements Factory<SearchSensorResultObservable> {
  @Override
  public SearchSensorResultObservable get() {
    return newInstance();
  }

  public static SearchSensorResultObservable_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchSensorResultObservable newInstance() {
    return new SearchSensorResultObservable();
  }

  /**
   * Lazily created when create() first touches this class; the JVM's class initialization makes
   * the single instance thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final SearchSensorResultObservable_Factory INSTANCE = new SearchSensorResultObservable_Factory();
  }
}
