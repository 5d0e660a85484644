/*
 * Stops an ongoing Bluetooth scan as a completable use case, passing the pool and main dispatchers
 * to the base class so it can run and report back.
 */
package pl.miberen.miberen.domain.usecase.bluetooth

import javax.inject.Inject

import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCase

class StopBluetoothScanUseCase @Inject constructor(
    poolSchedulerProvider: PoolDispatcherProvider,
    mainSchedulerProvider: MainDispatcherProvider,
    private val bluetoothScanner: BluetoothScanner
) : CompletableUseCase(poolSchedulerProvider.provide(), mainSchedulerProvider.provide()) {

    override suspend fun run() {
        // The whole work of the use case is this call, and it returns no value.
        bluetoothScanner.stopScan()
    }
}
