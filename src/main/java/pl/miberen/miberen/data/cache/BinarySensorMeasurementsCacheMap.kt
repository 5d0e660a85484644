/*
 * In-memory filter that remembers, per sensor id, the sensor's last-seen time normalized to its
 * period, and on each call keeps only measurements at or after that mark before moving it forward.
 */
package pl.miberen.miberen.data.cache

import com.soywiz.klock.DateTime
import com.soywiz.klock.seconds
import pl.miberen.miberen.domain.FrequencyNormalizer
import pl.miberen.miberen.domain.cache.BinarySensorMeasurementsCache
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

class BinarySensorMeasurementsCacheMap : BinarySensorMeasurementsCache {
    private val cache: MutableMap<Long, DateTime> = mutableMapOf()

    override fun filterNotProcessed(sensor: Sensor, measurements: List<Measurement>): List<Measurement> {
        // First call for a sensor only passes its first measurement through
        val filteredMeasurements = when (val cachedTimestamp = cache[sensor.id]) {
            null -> measurements.take(1)
            else -> measurements.filter {
                it.date.synchronizeToPeriod(sensor.period) >= cachedTimestamp
            }
        }
        // The mark advances to the current lastSeenAt after every call, even when no measurement
        // passed.
        updateTimestampInCache(sensor)
        return filteredMeasurements
    }

    /**
     * The period is in seconds; a period of 60 becomes 60000 ms for FrequencyNormalizer.
     */
    private fun DateTime.synchronizeToPeriod(period: Int) =
            FrequencyNormalizer.normalize(this, period.seconds.millisecondsLong)

    private fun updateTimestampInCache(sensor: Sensor) {
        cache[sensor.id] = sensor.lastSeenAt.synchronizeToPeriod(sensor.period)
    }
}
