/*
 * Supplies the ScannerBuilder that BluetoothDeviceModule creates without inputs. get() calls
 * provideScannerBuilder on the module every time, and a null builder causes a NullPointerException
 * carrying the fixed message instead of being returned.
 */
package pl.miberen.miberen.di.application.service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.sdk.api.scan.ScannerBuilder;

public final class BluetoothDeviceModule_ProvideScannerBuilderFactory implements Factory<ScannerBuilder> {
  /**
   * Only dependency, since the module method takes no arguments.
   */
  private final BluetoothDeviceModule module;

  public BluetoothDeviceModule_ProvideScannerBuilderFactory(BluetoothDeviceModule module) {
    this.module = module;
  }

  @Override
  public ScannerBuilder get() {
    return provideScannerBuilder(module);
  }

  public static BluetoothDeviceModule_ProvideScannerBuilderFactory create(
      BluetoothDeviceModule module) {
    return new BluetoothDeviceModule_ProvideScannerBuilderFactory(module);
  }

  public static ScannerBuilder provideScannerBuilder(BluetoothDeviceModule instance) {
    return Preconditions.checkNotNull(instance.provideScannerBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
