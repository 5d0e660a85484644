/*
 * Creates BluetoothErrorHandler objects by constructor injection. Each get() call reads the
 * BluetoothManager provider once and passes the result to the handler's constructor, so a handler
 * never exists without its manager. newInstance lets callers supply a manager directly.
 */
package pl.miberen.miberen.service.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothErrorHandler_Factory implements Factory<BluetoothErrorHandler> {
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public BluetoothErrorHandler_Factory(Provider<BluetoothManager> bluetoothManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public BluetoothErrorHandler get() {
    return newInstance(bluetoothManagerProvider.get());
  }

  public static BluetoothErrorHandler_Factory create(Provider<BluetoothManager> bluetoothManagerProvider) {
    return new BluetoothErrorHandler_Factory(bluetoothManagerProvider);
  }

  public static BluetoothErrorHandler newInstance(BluetoothManager bluetoothManager) {
    return new BluetoothErrorHandler(bluetoothManager);
  }
}
