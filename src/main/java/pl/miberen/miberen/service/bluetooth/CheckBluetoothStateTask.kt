/*
 * Periodic check, scheduled by the service's executor, that logs a warning and asks for the
 * adapter to be turned on whenever Bluetooth is found disabled.
 */
package pl.miberen.miberen.service.bluetooth

import javax.inject.Inject

import timber.log.Timber

class CheckBluetoothStateTask @Inject constructor(
    private val bluetoothManager: BluetoothManager
) : Runnable {

    override fun run() {
        if (!bluetoothManager.isBluetoothEnabled()) {
            Timber.w("Bluetooth is disabled. Trying to enable...")
            bluetoothManager.enableBluetoothIfDisabled()
        }
    }
}
