/*
 * Supplies the Bluetooth objects for the service scope: the system BluetoothAdapter, and a
 * BluetoothScanner that wraps a ScannerBuilder from the Miberen SDK.
 */
package pl.miberen.miberen.di.application.service

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import dagger.Provides
import pl.miberen.miberen.device.scanner.AndroidBluetoothScanner
import pl.miberen.miberen.di.scope.ForService
import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner
import pl.miberen.sdk.Miberen
import pl.miberen.sdk.api.scan.ScannerBuilder

@dagger.Module
class BluetoothDeviceModule {

    @ForService
    @Provides
    fun provideBluetoothAdapter(application: Application): BluetoothAdapter {
        // The cast is nullable, so a missing BLUETOOTH_SERVICE ends in IllegalStateException
        // instead of a cast error.
        val bluetoothManager = application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
                ?: error("Error while injecting BluetoothAdapter. BluetoothManager is null")
        return bluetoothManager.adapter
    }

    /**
     * Scoped, so the scanner is built once per component and keeps the first ScannerBuilder it
     * receives.
     */
    @ForService
    @Provides
    fun provideBluetoothScanner(scannerBuilder: ScannerBuilder): BluetoothScanner =
            AndroidBluetoothScanner(scannerBuilder)

    /**
     * Unscoped, so every injection calls Miberen.scanner() again.
     */
    @Provides
    fun provideScannerBuilder(): ScannerBuilder =
            Miberen.scanner()
}
