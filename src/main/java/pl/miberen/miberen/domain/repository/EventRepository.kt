/*
 * Declares event storage with per-sensor queries over timestamps given as Long values.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.Event

interface EventRepository {

    /**
     * from and to are Long bounds; whether each end is inclusive is left to the implementation.
     */
    fun getEventsForSensorInDateRange(sensorId: Long, from: Long, to: Long): List<Event>

    fun getEventsForSensorBeforeDate(sensorId: Long, until: Long): List<Event>

    fun insert(event: Event): Event
}
