/*
 * Builds the BluetoothScanner binding from a ScannerBuilder. get() takes a builder from
 * scannerBuilderProvider and hands it to BluetoothDeviceModule.provideBluetoothScanner, whose
 * result must be non-null or a NullPointerException with the fixed message is thrown. The builder
 * is always obtained before the module method runs.
 */
package pl.miberen.miberen.di.application.service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner;
import pl.miberen.sdk.api.scan.ScannerBuilder;

public final class BluetoothDeviceModule_ProvideBluetoothScannerFactory implements Factory<BluetoothScanner> {
  private final BluetoothDeviceModule module;

  /**
   * Read on each get(); an exception while producing the builder propagates before
   * provideBluetoothScanner is called.
   */
  private final Provider<ScannerBuilder> scannerBuilderProvider;

  public BluetoothDeviceModule_ProvideBluetoothScannerFactory(BluetoothDeviceModule module,
      Provider<ScannerBuilder> scannerBuilderProvider) {
    this.module = module;
    this.scannerBuilderProvider = scannerBuilderProvider;
  }

  @Override
  public BluetoothScanner get() {
    return provideBluetoothScanner(module, scannerBuilderProvider.get());
  }

  public static BluetoothDeviceModule_ProvideBluetoothScannerFactory create(
      BluetoothDeviceModule module, Provider<ScannerBuilder> scannerBuilderProvider) {
    return new BluetoothDeviceModule_ProvideBluetoothScannerFactory(module, scannerBuilderProvider);
  }

  public static BluetoothScanner provideBluetoothScanner(BluetoothDeviceModule instance,
      ScannerBuilder scannerBuilder) {
    return Preconditions.checkNotNull(instance.provideBluetoothScanner(scannerBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
