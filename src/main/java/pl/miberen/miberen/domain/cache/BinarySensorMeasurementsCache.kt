package pl.miberen.miberen.domain.cache

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

/**
 * Lets callers drop a sensor's measurements that were already handled.
 */
interface BinarySensorMeasurementsCache {
    /**
     * Filters out measurements that had already been processed.
     */
    fun filterNotProcessed(sensor: Sensor, measurements: List<Measurement>): List<Measurement>
}
