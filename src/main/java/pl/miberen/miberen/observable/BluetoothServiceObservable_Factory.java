/*
 * Supplies BluetoothServiceObservable objects. get() and newInstance() each build a new one, while
 * create() hands out one shared factory.
 */
package pl.miberen.miberen.observable;

import dagger.internal.Factory;

public final class BluetoothServiceObservable_Factory implements Factory<BluetoothServiceObservable> {
  @Override
  public BluetoothServiceObservable get() {
    return newInstance();
  }

  public static BluetoothServiceObservable_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BluetoothServiceObservable newInstance() {
    return new BluetoothServiceObservable();
  }

  /**
   * Loaded only on first use of create(), so the stateless shared factory is built once, lazily,
   * and thread-safely by class initialization.
   */
  private static final class InstanceHolder {
    private static final BluetoothServiceObservable_Factory INSTANCE = new BluetoothServiceObservable_Factory();
  }
}
