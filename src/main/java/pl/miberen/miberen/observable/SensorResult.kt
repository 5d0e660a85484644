/*
 * Outcomes sent to observers: a sensor with optional measurements, a refreshed sensor, or an
 * error.
 */
package pl.miberen.miberen.observable

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

sealed class SensorResult {
    data class Success(val sensor: Sensor, val measurements: List<Measurement>?) : SensorResult()
    data class Refreshed(val sensor: Sensor) : SensorResult()
    /**
     * This is not a data class, so two failures compare by identity only.
     */
    class Failure(val error: Throwable) : SensorResult()
}
