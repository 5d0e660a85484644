/*
 * Adapts the SDK scanner to the app's BluetoothScanner interface. startScan stores the app
 * callback, stops any earlier scanner, then builds a new one and starts it with this object as the
 * result handler. SDK results arrive in onResult, which drops unsupported devices, maps the rest
 * with SensorMapper and passes them on. SDK errors are forwarded unchanged. The callback is
 * lateinit and set only in startScan, so onResult or onError reaching it before startScan throws.
 */
package pl.miberen.miberen.device.scanner

import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner
import pl.miberen.sdk.api.OnErrorCallback
import pl.miberen.sdk.api.measurement.Measurement
import pl.miberen.sdk.api.scan.Device
import pl.miberen.sdk.api.scan.OnScanResultCallback
import pl.miberen.sdk.api.scan.ScanMode
import pl.miberen.sdk.api.scan.Scanner
import pl.miberen.sdk.api.scan.ScannerBuilder

class AndroidBluetoothScanner(
    private val scannerBuilder: ScannerBuilder
) : BluetoothScanner, OnErrorCallback, OnScanResultCallback {

    private val mapper = SensorMapper()

    private val unsupportedMeasurementTypes = listOf(
        Measurement.Type.ALARM,
        Measurement.Type.LEAKAGE
    )

    /**
     * Rejects the whole device, not single readings: a device with a temperature and a LEAKAGE
     * measurement is skipped entirely, as is any device with the BEACON feature.
     */
    private fun isNotSupported(device: Device) =
        device.features.contains(Device.Feature.BEACON) || device.measurements.values.any {
            it.type in unsupportedMeasurementTypes
        }

    private lateinit var callback: BluetoothScanner.Callback
    private var scanner: Scanner? = null

    override fun onError(throwable: Throwable) {
        callback.onError(throwable)
    }

    override fun onResult(device: Device) {
        if (isNotSupported(device)) {
            return
        }

        callback.onResult(mapper.map(device))
    }

    override fun startScan(
        allowedSensors: List<String>,
        encryptionKeys: Map<String, String>,
        callback: BluetoothScanner.Callback
    ) {
        this.callback = callback
        // Stopping the previous instance first means a repeated startScan does not leave the
        // earlier scanner running after its reference is replaced.
        this.scanner?.stop()

        this.scanner = scannerBuilder
            .setErrorCallback(this)
            .setAllowedSensors(allowedSensors)
            .setEncryptionKeys(encryptionKeys)
            .setScanMode(ScanMode.SCAN_MODE_LOW_LATENCY)
            .setCallbacksInterval(28)
            .build()

        // Passing this routes each scanned device to onResult.
        this.scanner?.scan(this)
    }

    override fun stopScan() {
        this.scanner?.stop()
    }
}
