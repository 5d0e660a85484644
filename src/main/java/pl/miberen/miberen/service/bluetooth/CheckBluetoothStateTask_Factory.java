/*
 * Creates CheckBluetoothStateTask objects by passing the BluetoothManager from the stored provider
 * into the task's constructor. A new task is built on every get() call. Whether tasks share one
 * manager with each other or with other users depends on how the provider is bound.
 */
package pl.miberen.miberen.service.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckBluetoothStateTask_Factory implements Factory<CheckBluetoothStateTask> {
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public CheckBluetoothStateTask_Factory(Provider<BluetoothManager> bluetoothManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public CheckBluetoothStateTask get() {
    return newInstance(bluetoothManagerProvider.get());
  }

  public static CheckBluetoothStateTask_Factory create(
      Provider<BluetoothManager> bluetoothManagerProvider) {
    return new CheckBluetoothStateTask_Factory(bluetoothManagerProvider);
  }

  public static CheckBluetoothStateTask newInstance(BluetoothManager bluetoothManager) {
    return new CheckBluetoothStateTask(bluetoothManager);
  }
}
