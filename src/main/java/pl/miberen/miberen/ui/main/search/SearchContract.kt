/*
 * Pairs the search screen with its presenter: the presenter pushes sensor readings, scanner errors
 * and calibration results to the view, and the view asks the presenter to save chosen calibration
 * dates.
 */
package pl.miberen.miberen.ui.main.search

import com.soywiz.klock.DateTime

import pl.miberen.miberen.base.CleanPresenter
import pl.miberen.miberen.base.CleanView
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

interface SearchContract {
    interface View : CleanView {

        fun updateSensor(sensor: Sensor, measurements: List<Measurement>)
        fun onMissingLocationPermissionException()
        fun onLocationDisabledException()
        /**
         * Gets back the same position that was passed to setSensorCalibrationDate, so the view can
         * find the affected row.
         */
        fun onSensorCalibrationAdded(position: Int)
    }

    abstract class Presenter : CleanPresenter<SearchContract.View>() {
        abstract fun setSensorCalibrationDate(
            sensor: Sensor,
            measurements: List<Measurement>,
            position: Int,
            chosenCalibrationDate: DateTime?,
            calibrationReminderDate: DateTime?)
    }
}
