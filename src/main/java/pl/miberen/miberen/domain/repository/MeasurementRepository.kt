/*
 * Declares measurement storage queried per sensor id, with timestamps as Long values. It covers
 * periodic measurements since a time, date-range and before-date reads, per-slot reads filtered by
 * Measurement.Type, the first and last periodic entries, counts by type and bulk deletion.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.Measurement

interface MeasurementRepository {

    fun getPeriodicMeasurementsForSensor(sensorId: Long, since: Long): List<Measurement>

    fun getMeasurementsForSensorInDateRange(sensorId: Long, from: Long, to: Long): List<Measurement>

    fun getMeasurementsForSensorBeforeDate(sensorId: Long, until: Long): List<Measurement>

    /**
     * Narrows by sensor, slot, a since timestamp and a Measurement.Type, and returns a list that
     * may be empty.
     */
    fun getLatestMeasurementsOnSlot(sensorId: Long, slot: Int, since: Long, measurementType: Measurement.Type): List<Measurement>

    fun getFirstPeriodicMeasurementForSensor(sensorId: Long): Measurement?

    fun getLastPeriodicMeasurementForSensor(sensorId: Long): Measurement?

    fun getMeasurementCountByType(sensorId: Long, type: Measurement.Type): Int

    /**
     * Returns a list rather than a single value, so several non-restored measurements can come
     * back for one sensor.
     */
    fun getLastNonRestoredMeasurementsForSensor(sensorId: Long): List<Measurement>

    fun update(measurement: Measurement)

    fun insert(measurement: Measurement): Measurement

    fun deleteAllForSensor(sensorId: Long)
}
