/*
 * Defines a Bluetooth scan limited to the allowed sensor list and given encryption keys,
 * delivering each sensor with measurements, or an error, to a Callback.
 */
package pl.miberen.miberen.domain.device.bluetooth

import pl.miberen.miberen.domain.model.SensorWithMeasurements

interface BluetoothScanner {

    fun startScan(
        allowedSensors: List<String>,
        encryptionKeys: Map<String, String>,
        callback: Callback,
    )

    fun stopScan()

    interface Callback {
        fun onResult(sensor: SensorWithMeasurements)
        fun onError(throwable: Throwable)
    }
}
