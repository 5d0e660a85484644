/*
 * Builds StartBluetoothScanUseCase objects for Dagger's Factory interface. The factory holds
 * providers for a pool dispatcher provider, a main dispatcher provider and a BluetoothScanner.
 * Each get call resolves all three and passes them through newInstance to the use case
 * constructor, pool first.
 */
package pl.miberen.miberen.domain.usecase.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class StartBluetoothScanUseCase_Factory implements Factory<StartBluetoothScanUseCase> {
  /**
   * Kept as a provider, so nothing is resolved until get runs.
   */
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<BluetoothScanner> scannerProvider;

  public StartBluetoothScanUseCase_Factory(Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<BluetoothScanner> scannerProvider) {
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scannerProvider = scannerProvider;
  }

  @Override
  public StartBluetoothScanUseCase get() {
    // Java evaluates the arguments left to right, so the providers are asked in the order pool,
    // main, scanner. Every call builds a separate use case.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), scannerProvider.get());
  }

  public static StartBluetoothScanUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<BluetoothScanner> scannerProvider) {
    // Only wraps the providers; no dependency is fetched here.
    return new StartBluetoothScanUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, scannerProvider);
  }

  public static StartBluetoothScanUseCase newInstance(PoolDispatcherProvider poolDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, BluetoothScanner scanner) {
    // Callers holding the three values can build the use case directly; the argument order must
    // match the constructor.
    return new StartBluetoothScanUseCase(poolDispatcherProvider, mainDispatcherProvider, scanner);
  }
}
