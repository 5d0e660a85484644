/*
 * Builds StartBluetoothScanForAllUseCase objects for Dagger's Factory interface from providers of
 * a pool dispatcher provider, a main dispatcher provider and a BluetoothScanner. Unlike the other
 * factories, the pool provider comes first in every signature. Construction only stores the
 * providers. get resolves them and forwards the values through newInstance to the constructor.
 */
package pl.miberen.miberen.domain.usecase.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class StartBluetoothScanForAllUseCase_Factory implements Factory<StartBluetoothScanForAllUseCase> {
  /**
   * Stored unresolved, so the provider is consulted again on every get call.
   */
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<BluetoothScanner> scannerProvider;

  public StartBluetoothScanForAllUseCase_Factory(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<BluetoothScanner> scannerProvider) {
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scannerProvider = scannerProvider;
  }

  @Override
  public StartBluetoothScanForAllUseCase get() {
    // Arguments are evaluated left to right, so the providers are asked in the order pool, main,
    // scanner. Each call returns a new use case.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), scannerProvider.get());
  }

  public static StartBluetoothScanForAllUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<BluetoothScanner> scannerProvider) {
    return new StartBluetoothScanForAllUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, scannerProvider);
  }

  public static StartBluetoothScanForAllUseCase newInstance(
      PoolDispatcherProvider poolDispatcherProvider, MainDispatcherProvider mainDispatcherProvider,
      BluetoothScanner scanner) {
    // The positional order pool, main, scanner must stay aligned with the use case constructor.
    return new StartBluetoothScanForAllUseCase(poolDispatcherProvider, mainDispatcherProvider, scanner);
  }
}
