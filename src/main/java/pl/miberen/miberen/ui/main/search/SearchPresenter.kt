/*
 * Drives the search screen. On attach it subscribes to scanner results and starts scanning for all
 * sensors, forwarding readings or location-related errors to the view. When the user picks
 * calibration dates, it updates the sensor, saves the sensor with its measurements and, on
 * success, notifies the view and restarts the full scan. On detach it starts a plain scan and
 * unsubscribes.
 */
package pl.miberen.miberen.ui.main.search

import com.soywiz.klock.DateTime

import javax.inject.Inject

import pl.miberen.miberen.domain.latest
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.observable.BluetoothServiceObservable
import pl.miberen.miberen.observable.SearchSensorResultObservable
import pl.miberen.miberen.observable.SensorResult
import pl.miberen.sdk.exceptions.LocationDisabledException
import pl.miberen.sdk.exceptions.MissingLocationPermissionException

import timber.log.Timber

class SearchPresenter @Inject constructor() : SearchContract.Presenter() {

    @Inject
    lateinit var sensorResultObservable: SearchSensorResultObservable

    @Inject
    lateinit var insertSensorUseCase: InsertSensorUseCase

    @Inject
    lateinit var bluetoothServiceObservable: BluetoothServiceObservable

    private fun handleScannerError(error: Throwable) {
        when (error) {
            is LocationDisabledException ->
                view?.onLocationDisabledException()
            is MissingLocationPermissionException ->
                view?.onMissingLocationPermissionException()
            else -> Timber.e(error)
        }
        // Registration is repeated after every failure, whatever its type.
        observeSensorResults()
    }

    private fun observeSensorResults() {
        // Successes whose measurements are null, and Refreshed results, are dropped without
        // reaching the view.
        sensorResultObservable.register(this) { data ->
            when (data) {
                is SensorResult.Success ->
                    data.measurements?.let {
                        processSensorUpdate(data.sensor, data.measurements)
                    }
                is SensorResult.Failure -> handleScannerError(data.error)
                is SensorResult.Refreshed -> Unit
            }
        }
    }

    private fun processSensorUpdate(sensor: Sensor, measurements: List<Measurement>) {
        view?.updateSensor(sensor, measurements)
    }

    override fun detach() {
        super.detach()
        // Counterpart to attach: after the view is detached, startScan is called instead of
        // startScanForAll(true), and this presenter stops receiving results.
        bluetoothServiceObservable.startScan()
        sensorResultObservable.unregister(this, true)
    }

    override fun setSensorCalibrationDate(
        sensor: Sensor,
        measurements: List<Measurement>,
        position: Int,
        chosenCalibrationDate: DateTime?,
        calibrationReminderDate: DateTime?
    ) {
        var filteredMeasurements = measurements
        // chosenCalibrationDate is only reassigned when it differs. The reminder date is always
        // overwritten, even with null.
        if (chosenCalibrationDate != sensor.calibrationDate) {
            sensor.calibrationDate = chosenCalibrationDate
        }
        sensor.calibrationReminderDate = calibrationReminderDate
        // For binary sensors only the result of latest() on the list is saved; other sensors keep
        // every measurement passed in.
        if (sensor.isBinary()) {
            filteredMeasurements = filteredMeasurements.latest()
        }
        val params = InsertSensorUseCase.Params(sensor, filteredMeasurements)
        Timber.i("Inserting sensor: ${sensor.serial}, $filteredMeasurements")
        // On success the view gets back the caller's position and the scan for all sensors
        // restarts; errors are only logged.
        insertSensorUseCase.invoke(params, {
            view?.onSensorCalibrationAdded(position)
            bluetoothServiceObservable.startScanForAll(true)
        }, Timber::e)
    }

    override fun attach(view: SearchContract.View) {
        super.attach(view)
        // super.attach runs first so that view is set before any result arrives.
        observeSensorResults()
        bluetoothServiceObservable.startScanForAll(true)
    }
}
