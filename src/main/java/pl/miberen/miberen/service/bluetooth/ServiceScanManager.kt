/*
 * Runs Bluetooth scans either for the sensors stored in the app or for every sensor in range, and
 * routes each scan result to the matching observable. startScan records the requested type and
 * calls restartScan, which loads the stored sensors and passes them to handleCurrentSensors to
 * start the matching scan. In a scan of stored sensors, and for known sensors in an all-sensor
 * scan, results go through the processing use case with an interval taken from preferences before
 * being published as bound results. Unknown sensors in an all-sensor scan go straight to the
 * search results. The isScanning flag and requestedScanType decide whether a repeated start
 * request is skipped, and each change of isScanning is mirrored to the scan status observable.
 */
package pl.miberen.miberen.service.bluetooth

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.SensorWithMeasurements
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanForAllUseCase
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanUseCase
import pl.miberen.miberen.domain.usecase.bluetooth.StopBluetoothScanUseCase
import pl.miberen.miberen.domain.usecase.callback.ProcessSensorCallbackUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsUseCase
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.observable.ScanStatusObservable
import pl.miberen.miberen.observable.SearchSensorResultObservable
import pl.miberen.miberen.utils.EncryptionKeyPreferences
import timber.log.Timber

class ServiceScanManager @Inject constructor() {

    /**
     * Serials of the stored sensors the current SAVED scan was started for, compared with a fresh
     * list to skip redundant restarts; an ALL scan empties it.
     */
    private val scannedSensors = mutableSetOf<String>()
    /**
     * Serials of the stored sensors when the last ALL scan started, used to sort each result into
     * a bound result or a search result.
     */
    private var sensorSerials = emptyList<String>()
    private var isScanning = false
    /**
     * Stays null until the first startScan, so a restartScan before that takes the ALL branch,
     * because null is not SAVED.
     */
    private var requestedScanType: ScanType? = null

    @Inject
    lateinit var boundSensorResultObservable: BoundSensorResultObservable

    @Inject
    lateinit var searchSensorResultObservable: SearchSensorResultObservable

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var scanStatusObservable: ScanStatusObservable

    @Inject
    lateinit var getSensorsUseCase: GetSensorsUseCase

    @Inject
    lateinit var encryptionKeyPreferences: EncryptionKeyPreferences

    @Inject
    lateinit var bluetoothErrorHandler: BluetoothErrorHandler

    @Inject
    lateinit var processCallbackSensorUseCase: ProcessSensorCallbackUseCase

    @Inject
    lateinit var startBluetoothScanUseCase: StartBluetoothScanUseCase

    @Inject
    lateinit var stopBluetoothScanUseCase: StopBluetoothScanUseCase

    @Inject
    lateinit var startBluetoothScanForAllUseCase: StartBluetoothScanForAllUseCase

    enum class ScanType {
        ALL,
        SAVED
    }

    fun restartScan(forced: Boolean) {
        getSensorsUseCase(
            { sensors ->
                handleCurrentSensors(sensors, forced)
            },
            {
                handleScanError(it)
            }
        )
    }

    fun startScan(type: ScanType, forced: Boolean) {
        // Only a non-forced ALL request is dropped here; duplicate SAVED requests are caught in
        // handleCurrentSensors, once the stored sensor list is known.
        if (!forced && type == ScanType.ALL && requestedScanType == ScanType.ALL && isScanning) {
            Timber.i("Requested scanning for all sensors but it is already running.")
            return
        }
        requestedScanType = type
        restartScan(forced)
    }

    fun stopScan() {
        // The status turns false before the stop use case reports back, so observers see the scan
        // as stopped even if stopping fails.
        setScanningStatusTo(false)
        stopBluetoothScanUseCase(
            {
                handleScanStopped()
            },
            {
                handleScanError(it)
            }
        )
    }

    private fun handleCurrentSensors(sensors: List<Sensor>, forced: Boolean) {
        if (requestedScanType == ScanType.SAVED) {
            // With no stored sensors, a SAVED scan stops any running scan and returns before the
            // status is set to true.
            val sensorIdentifiers = sensors.ifEmpty {
                stopScan()
                return
            }.map { it.serial }
            // The size check compares the set with the list: scanning A,B with stored A,B is
            // skipped, while stored A,B,C differs in size and restarts.
            if (!forced && scannedSensors.size == sensors.size && scannedSensors.containsAll(sensorIdentifiers) && isScanning) {
                Timber.i("Requested scanning for saved sensors but it is already running.")
                return
            }
            scannedSensors.clear()
            scannedSensors.addAll(sensorIdentifiers)
            startBluetoothScanUseCase(
                StartBluetoothScanUseCase.Params(
                    sensors,
                    encryptionKeyPreferences.encryptionKeys
                ),
                { processCallbackForStoredSensor(it) },
                { handleScanError(it) }
            )
            Timber.i("Starting bluetooth scan for $sensorIdentifiers")
        } else {
            scannedSensors.clear()
            sensorSerials = sensors.map { it.serial }
            startBluetoothScanForAllUseCase(
                StartBluetoothScanForAllUseCase.Params(
                    encryptionKeyPreferences.encryptionKeys
                ),
                {
                    // Known sensors are processed and stored, unknown ones are published as search results
                    if (sensorSerials.contains(it.sensor.serial)) {
                        processCallbackForStoredSensor(it)
                    } else {
                        publishSearchSensor(it)
                    }
                },
                { handleScanError(it) }
            )
            Timber.i("Starting bluetooth scan for all sensors")
        }
        // The status is set on request, not on confirmation; a later error callback sets it back
        // to false through handleScanError.
        setScanningStatusTo(true)
    }

    private fun handleProcessedResult(result: ProcessSensorCallbackUseCase.Result) {
        val (sensor, measurements) = result
        publishSensor(sensor, measurements)
    }

    private fun handleProcessingError(error: Throwable) {
        Timber.w(error, "Error while processing callback")
    }

    private fun handleScanError(error: Throwable) {
        setScanningStatusTo(false)
        // If the handler reports the error as handled, no observer gets it; otherwise both
        // observables get it, whatever the scan type.
        if (bluetoothErrorHandler.handle(error)) return
        boundSensorResultObservable.postError(error)
        searchSensorResultObservable.postError(error)
    }

    private fun handleScanStopped() {
        Timber.i("Bluetooth scan stopped")
    }

    private fun processCallbackForStoredSensor(sensorWithMeasurements: SensorWithMeasurements) {
        // The setting holds minutes as a string, for example the default "15" gives 900000 ms.
        val frequencyMs = TimeUnit.MINUTES.toMillis((preferences.getString("measurement_frequency", "15") ?: "15").toInt().toLong())
        processCallbackSensorUseCase(
            ProcessSensorCallbackUseCase.Params(
                sensorWithMeasurements,
                frequencyMs
            ),
            { handleProcessedResult(it) },
            { handleProcessingError(it) }
        )
    }

    private fun publishSearchSensor(sensorWithMeasurements: SensorWithMeasurements) {
        val (sensor, measurements) = sensorWithMeasurements
        searchSensorResultObservable.updateSensor(sensor, measurements)
    }

    private fun publishSensor(sensor: Sensor, measurements: List<Measurement>?) {
        boundSensorResultObservable.updateSensor(sensor, measurements)
    }

    /**
     * The parameter shadows the field, so the assignment needs this.
     */
    private fun setScanningStatusTo(isScanning: Boolean) {
        this.isScanning = isScanning
        scanStatusObservable.updateStatus(isScanning)
    }
}
