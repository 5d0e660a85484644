/*
 * Creates BluetoothManager objects by passing a BluetoothAdapter from the stored provider into the
 * constructor. get() reads the provider again and builds a new manager on every call. newInstance
 * does the same with an adapter the caller already holds, and create only wraps the constructor.
 */
package pl.miberen.miberen.service.bluetooth;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothManager_Factory implements Factory<BluetoothManager> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public BluetoothManager_Factory(Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  @Override
  public BluetoothManager get() {
    return newInstance(bluetoothAdapterProvider.get());
  }

  public static BluetoothManager_Factory create(Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new BluetoothManager_Factory(bluetoothAdapterProvider);
  }

  public static BluetoothManager newInstance(BluetoothAdapter bluetoothAdapter) {
    return new BluetoothManager(bluetoothAdapter);
  }
}
