/*
 * Declares Threshold storage, with current thresholds read per sensor or per sensor and slot.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.Threshold

interface ThresholdRepository {

    fun insert(threshold: Threshold): Threshold

    fun update(threshold: Threshold)

    fun currentThresholds(sensorId: Long): List<Threshold>

    /**
     * Nullable, so a slot with no current threshold yields null.
     */
    fun currentThreshold(sensorId: Long, slot: Int): Threshold?

    fun getById(id: Long): Threshold?

    fun deleteAllForSensor(sensorId: Long)
}
