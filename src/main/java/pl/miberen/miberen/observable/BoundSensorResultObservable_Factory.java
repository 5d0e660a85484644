/*
 * Supplies BoundSensorResultObservable objects. Every get() or newInstance() call constructs a new
 * one, and create() returns a single shared factory.
 */
package pl.miberen.miberen.observable;

import dagger.internal.Factory;

public final class BoundSensorResultObservable_Factory implements Factory<BoundSensorResultObservable> {
  @Override
  public BoundSensorResultObservable get() {
    return newInstance();
  }

  public static BoundSensorResultObservable_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BoundSensorResultObservable newInstance() {
    return new BoundSensorResultObservable();
  }

  /**
   * Holder class keeps the shared factory's creation lazy; the JVM runs its initializer once, on
   * first access from create().
   */
  private static final class InstanceHolder {
    private static final BoundSensorResultObservable_Factory INSTANCE = new BoundSensorResultObservable_Factory();
  }
}
