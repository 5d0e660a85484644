/*
 * Supplies a BluetoothAdapter built by BluetoothDeviceModule from the Application. get() resolves
 * the Application and calls the static helper, which passes the module's result through
 * checkNotNull. When the module returns null, injection fails with a NullPointerException rather
 * than handing out a null adapter.
 */
package pl.miberen.miberen.di.application.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BluetoothDeviceModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final BluetoothDeviceModule module;

  private final Provider<Application> applicationProvider;

  public BluetoothDeviceModule_ProvideBluetoothAdapterFactory(BluetoothDeviceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BluetoothAdapter get() {
    // The Application is resolved and the module asked again on every call; no copy of the adapter
    // is kept here.
    return provideBluetoothAdapter(module, applicationProvider.get());
  }

  public static BluetoothDeviceModule_ProvideBluetoothAdapterFactory create(
      BluetoothDeviceModule module, Provider<Application> applicationProvider) {
    return new BluetoothDeviceModule_ProvideBluetoothAdapterFactory(module, applicationProvider);
  }

  public static BluetoothAdapter provideBluetoothAdapter(BluetoothDeviceModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideBluetoothAdapter(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
