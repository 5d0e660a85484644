/*
 * Defines the contract between the readings screen's presenter and its view. The presenter handles
 * user actions such as opening sensor details, opening search, renaming sensors and deleting
 * sensors. The view receives sensor updates and shows error toasts or location-related failures.
 */
package pl.miberen.miberen.ui.main.readings

import pl.miberen.miberen.base.CleanPresenter
import pl.miberen.miberen.base.CleanView
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold

interface ReadingsContract {
    abstract class Presenter : CleanPresenter<ReadingsContract.View>() {
        abstract fun isPasswordEnabled(): Boolean
        abstract fun showDetails(sensorId: Long, isBinary: Boolean)
        abstract fun showSearchScreen()
        abstract fun changeSensorName(sensor: Sensor, name: String)
        abstract fun deleteSensor(sensor: Sensor)
    }

    interface View : CleanView {
        /**
         * Measurements arrive paired with their threshold, and the list may be null, unlike the
         * overload that takes only a sensor.
         */
        fun updateSensor(sensor: Sensor, measurements: List<Pair<Measurement, Threshold>>?)
        fun updateSensor(sensor: Sensor)
        fun exitActionMode()
        fun refreshSensors()
        fun displayErrorWhileProcessingSensorToast(sensor: Sensor)
        fun displayErrorWhileFetchingSensors()
        fun displayErrorWhileDeletingSensorToast()
        fun displayErrorWhileUpdatingSensorToast()
        fun onLocationDisabledException()
        fun onMissingLocationPermissionException()
        fun deleteSensor(sensor: Sensor)
    }
}
