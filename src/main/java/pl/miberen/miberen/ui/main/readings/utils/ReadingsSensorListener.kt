/*
 * Callbacks from the readings list: a tap passes the sensor and its measurement types, and a long
 * press reports whether it was consumed.
 */
package pl.miberen.miberen.ui.main.readings.utils

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

interface ReadingsSensorListener {
    fun onSensorClicked(sensor: Sensor, measurementTypes: List<Measurement.Type>)
    fun onSensorLongClicked(sensor: Sensor): Boolean
}
