/*
 * Callback that reports a tapped search row's sensor, measurements and position.
 */
package pl.miberen.miberen.ui.main.search.utils

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

interface OnSensorSearchItemClicked {

    fun onSensorClicked(sensor: Sensor, measurements: List<Measurement>, position: Int)
}
