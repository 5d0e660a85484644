/*
 * Thin wrapper that reads and changes the enabled state of the injected BluetoothAdapter. Enabling
 * is skipped when the adapter already reports enabled.
 */
package pl.miberen.miberen.service.bluetooth

import android.bluetooth.BluetoothAdapter

import javax.inject.Inject

import pl.miberen.miberen.di.scope.ForService

@ForService
class BluetoothManager @Inject constructor(
    private val bluetoothAdapter: BluetoothAdapter
) {
    fun disableBluetooth() {
        bluetoothAdapter.disable()
    }

    fun enableBluetoothIfDisabled() {
        if (!bluetoothAdapter.isEnabled) bluetoothAdapter.enable()
    }

    fun isBluetoothEnabled() = bluetoothAdapter.isEnabled
}
