/*
 * Drives the sensor readings screen. On attach it subscribes to bound sensor results, pushes each
 * stored sensor with its measurements to the view and starts a Bluetooth scan. Incoming successful
 * results carrying measurements are turned into view updates by the thresholds use case. Delete
 * and rename show a progress dialog that both their success and failure paths hide again. The
 * presenter object itself is the key it registers under with the result observable, which detach
 * uses to unregister it.
 */
package pl.miberen.miberen.ui.main.readings

import android.content.SharedPreferences
import flow.Flow
import pl.miberen.miberen.domain.latest
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.sensor.DeleteSensorUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsToDisplayUseCase
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdsForMeasurementsUseCase
import pl.miberen.miberen.observable.BluetoothServiceObservable
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.observable.SensorResult
import pl.miberen.miberen.ui.main.details.DetailsKey
import pl.miberen.miberen.ui.main.search.SearchKey
import pl.miberen.sdk.exceptions.LocationDisabledException
import pl.miberen.sdk.exceptions.MissingLocationPermissionException
import timber.log.Timber
import javax.inject.Inject

class ReadingsPresenter @Inject constructor(
    val preferences: SharedPreferences,
    private val flowInstance: Flow
) : ReadingsContract.Presenter() {

    @Inject
    lateinit var getAllSensorsUseCase: GetAllSensorsUseCase

    @Inject
    lateinit var getSensorsToDisplayUseCase: GetSensorsToDisplayUseCase

    @Inject
    lateinit var deleteSensorUseCase: DeleteSensorUseCase

    @Inject
    lateinit var updateSensorUseCase: UpdateSensorUseCase

    @Inject
    lateinit var getThresholdsForMeasurementsUseCase: GetThresholdsForMeasurementsUseCase

    @Inject
    lateinit var serviceObservable: BluetoothServiceObservable

    @Inject
    lateinit var sensorResultObservable: BoundSensorResultObservable

    /**
     * True only when the stored "password" string still has characters after trimming, so a value
     * of only spaces counts as no password.
     */
    override fun isPasswordEnabled() = preferences.getString("password", "")?.trim()?.isNotEmpty() ?: false

    override fun showDetails(sensorId: Long, isBinary: Boolean) {
        flowInstance.set(DetailsKey(sensorId, isBinary))
    }

    override fun showSearchScreen() {
        flowInstance.set(SearchKey())
    }

    /**
     * Registering before the scan starts means results emitted once scanning begins already have a
     * receiver.
     */
    override fun attach(view: ReadingsContract.View) {
        super.attach(view)
        registerSensorResultObservable()
        updateSensors()
        serviceObservable.startScan()
    }

    override fun detach() {
        super.detach()
        sensorResultObservable.unregister(this)
    }

    override fun deleteSensor(sensor: Sensor) {
        view?.showProgressDialog()
        Timber.i("Deleting sensor ${sensor.name}")
        // On success the sensor is removed from the view in onSensorDeleted. On failure the error
        // is logged, the dialog is hidden and a toast is shown.
        deleteSensorUseCase.invoke(sensor, { onSensorDeleted(sensor) }, {
            Timber.e(it)
            view?.hideProgressDialog()
            view?.displayErrorWhileDeletingSensorToast()
        })
    }

    override fun changeSensorName(sensor: Sensor, name: String) {
        view?.showProgressDialog()
        // The new name is set on the caller's object before saving, so that object keeps it even
        // when the update fails.
        sensor.name = name
        updateSensorUseCase.invoke(sensor, { onSensorUpdated(sensor) }, {
            Timber.e(it)
            view?.hideProgressDialog()
            view?.displayErrorWhileUpdatingSensorToast()
        })
    }

    private fun registerSensorResultObservable() {
        sensorResultObservable.register(this, this::onSensorResultReceived)
    }

    /**
     * Each pair in the result becomes its own updateSensor call. An error only logs and shows a
     * message, and the scan still starts in attach.
     */
    private fun updateSensors() {
        getSensorsToDisplayUseCase.invoke({
            it.forEach { (sensor, measurements) ->
                this.view?.updateSensor(sensor, measurements)
            }
        }, {
            Timber.e(it)
            view?.displayErrorWhileFetchingSensors()
        })
    }

    private fun onSensorResultReceived(result: SensorResult) {
        // Success with null measurements only refreshes the sensor row. For example, three
        // measurements with one RESTORED are all dropped, while three non-restored ones go to
        // processSensorUpdate.
        when (result) {
            is SensorResult.Success -> {
                result.measurements?.let {
                    if (hasRestoredMeasurements(it)) {
                        // Ignore.
                    } else {
                        processSensorUpdate(result.sensor, it)
                    }
                } ?: run {
                    view?.updateSensor(result.sensor)
                }
            }
            is SensorResult.Refreshed -> view?.updateSensor(result.sensor)
            is SensorResult.Failure -> handleSensorResultError(result.error)
        }
    }

    private fun processSensorUpdate(sensor: Sensor, measurements: List<Measurement>) {
        // A binary sensor sends only what latest() picks from its measurements, while other
        // sensors send the whole list. The error callback ignores the throwable and just shows a
        // toast.
        getThresholdsForMeasurementsUseCase.invoke(if (sensor.isBinary()) measurements.latest() else measurements, {
            view?.updateSensor(sensor, it)
        }) {
            view?.displayErrorWhileProcessingSensorToast(sensor)
        }
    }

    private fun handleSensorResultError(error: Throwable) {
        when (error) {
            is LocationDisabledException -> view?.onLocationDisabledException()
            is MissingLocationPermissionException -> view?.onMissingLocationPermissionException()
            else -> Timber.e(error)
        }
        // Every failure ends by registering again with the result observable, whether it was a
        // location error sent to the view or one that was only logged.
        registerSensorResultObservable()
    }

    private fun onSensorDeleted(sensor: Sensor) {
        // Unlike attach, this passes true to startScan after the row is removed.
        serviceObservable.startScan(true)
        view?.deleteSensor(sensor)
        view?.exitActionMode()
        view?.hideProgressDialog()
    }

    private fun onSensorUpdated(sensor: Sensor) {
        view?.hideProgressDialog()
        view?.exitActionMode()
        view?.updateSensor(sensor)
    }

    /**
     * A single RESTORED entry marks the whole list as restored.
     */
    private fun hasRestoredMeasurements(measurements: List<Measurement>) = measurements.any { it.status == Measurement.Status.RESTORED }
}
