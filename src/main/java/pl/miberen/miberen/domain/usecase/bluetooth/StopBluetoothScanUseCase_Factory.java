/*
 * Builds StopBluetoothScanUseCase objects for Dagger's Factory interface from providers of a pool
 * dispatcher provider, a main dispatcher provider and a BluetoothScanner. The providers are stored
 * at construction. get resolves each one and passes the values to newInstance, which calls the
 * constructor.
 */
package pl.miberen.miberen.domain.usecase.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class StopBluetoothScanUseCase_Factory implements Factory<StopBluetoothScanUseCase> {
  /**
   * Held unresolved, so each get call reads the provider's current value.
   */
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<BluetoothScanner> scannerProvider;

  public StopBluetoothScanUseCase_Factory(Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<BluetoothScanner> scannerProvider) {
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scannerProvider = scannerProvider;
  }

  @Override
  public StopBluetoothScanUseCase get() {
    // The providers are queried left to right (pool, main, scanner), and each call produces a new
    // use case object.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), scannerProvider.get());
  }

  public static StopBluetoothScanUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<BluetoothScanner> scannerProvider) {
    return new StopBluetoothScanUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, scannerProvider);
  }

  public static StopBluetoothScanUseCase newInstance(PoolDispatcherProvider poolDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, BluetoothScanner scanner) {
    // The values pass positionally, so this order must match the use case constructor's
    // parameters.
    return new StopBluetoothScanUseCase(poolDispatcherProvider, mainDispatcherProvider, scanner);
  }
}
