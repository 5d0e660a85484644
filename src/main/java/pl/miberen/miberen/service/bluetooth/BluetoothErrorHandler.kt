/*
 * Logs any Bluetooth-related error and reacts to three known exception types by changing the
 * adapter's on/off state. It returns whether the error was recognised, so the caller can decide
 * what to do with any other error.
 */
package pl.miberen.miberen.service.bluetooth

import javax.inject.Inject

import pl.miberen.sdk.exceptions.BluetoothDisabledException
import pl.miberen.sdk.exceptions.NoCallbacksException
import pl.miberen.sdk.exceptions.ScanException

import timber.log.Timber

class BluetoothErrorHandler @Inject constructor(private val bluetoothManager: BluetoothManager) {

    /**
     * Flips the adapter once. If it is on, it is only turned off, and nothing here turns it back
     * on.
     */
    private fun changeBluetoothState() {
        if (bluetoothManager.isBluetoothEnabled()) {
            bluetoothManager.disableBluetooth()
        } else {
            bluetoothManager.enableBluetoothIfDisabled()
        }
    }

    /**
     * Returns true only for the three listed types. Any other throwable is still logged but
     * reported as unhandled with false.
     */
    fun handle(error: Throwable): Boolean {
        Timber.w(error)
        return when (error) {
            is BluetoothDisabledException -> {
                bluetoothManager.enableBluetoothIfDisabled()
                true
            }
            is ScanException -> {
                changeBluetoothState()
                true
            }
            is NoCallbacksException -> {
                changeBluetoothState()
                true
            }
            else -> false
        }
    }
}
