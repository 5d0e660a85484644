/*
 * Creates BluetoothStateReceiver objects by passing a BluetoothServiceObservable into the
 * constructor. get() reads the stored provider on every call and builds a new receiver from the
 * result. Whether receivers share one observable with each other, or with the BluetoothService
 * field of the same type, depends on how that provider is bound, not on this class.
 */
package pl.miberen.miberen.service.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.observable.BluetoothServiceObservable;

public final class BluetoothStateReceiver_Factory implements Factory<BluetoothStateReceiver> {
  private final Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider;

  public BluetoothStateReceiver_Factory(
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider) {
    this.bluetoothServiceObservableProvider = bluetoothServiceObservableProvider;
  }

  @Override
  public BluetoothStateReceiver get() {
    return newInstance(bluetoothServiceObservableProvider.get());
  }

  public static BluetoothStateReceiver_Factory create(
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider) {
    return new BluetoothStateReceiver_Factory(bluetoothServiceObservableProvider);
  }

  public static BluetoothStateReceiver newInstance(
      BluetoothServiceObservable bluetoothServiceObservable) {
    return new BluetoothStateReceiver(bluetoothServiceObservable);
  }
}
