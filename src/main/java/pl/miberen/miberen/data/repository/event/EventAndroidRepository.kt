/*
 * Reads and inserts sensor events in a DBFlow table, mapping each row through EventMapper. Dates
 * are compared as raw Long values, the same Unix milliseconds that EventMapper stores.
 */
package pl.miberen.miberen.data.repository.event

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.repository.EventRepository

class EventAndroidRepository : EventRepository {
    /**
     * until is inclusive, so a row dated exactly at until is returned; when no rows match, the
     * list is empty.
     */
    override fun getEventsForSensorBeforeDate(sensorId: Long, until: Long): List<Event> {
        return SQLite.select()
            .from(EventModel::class.java)
            .where(EventModel_Table.sensor_id.eq(sensorId))
            .and(EventModel_Table.date.lessThanOrEq(until))
            .queryList()
            .map { EventMapper.map(it) }
    }

    override fun getEventsForSensorInDateRange(sensorId: Long, from: Long, to: Long): List<Event> {
        // BETWEEN includes both ends, so from=100 and to=200 returns events dated 100 and 200,
        // while from greater than to returns nothing.
        return SQLite.select()
            .from(EventModel::class.java)
            .where(EventModel_Table.sensor_id.eq(sensorId))
            .and(EventModel_Table.date.between(from).and(to))
            .queryList()
            .map { EventMapper.map(it) }
    }

    override fun insert(event: Event): Event {
        val model = EventMapper.map(event)
        // A -1 result means DBFlow wrote no row; otherwise the mapped-back event carries the new
        // id.
        if (model.insert() == -1L) {
            throw RepositoryException("Failed to insert $event")
        }
        return EventMapper.map(model)
    }
}
