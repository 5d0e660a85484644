/*
 * Converts events between the domain form and the stored row. The type is kept as its enum name,
 * the date as Unix milliseconds, and the phone and email lists as single comma-joined strings.
 */
package pl.miberen.miberen.data.repository.event

import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.model.Event

object EventMapper {
    fun map(model: EventModel): Event {
        // Event.Type.valueOf throws for an unknown stored type. The phone and email lists are
        // parsed from their strings by EventModel.
        return Event(
            id = model.id,
            sensorId = model.sensorId,
            measurementId = model.measurementId,
            date = DateTime(model.date),
            type = Event.Type.valueOf(model.type),
            phones = model.phonesAsList,
            emails = model.emailsAsList
        )
    }

    fun map(model: Event): EventModel {
        return EventModel(
            id = model.id,
            sensorId = model.sensorId,
            measurementId = model.measurementId,
            date = model.date.unixMillisLong,
            type = model.type.name,
            phones = model.phones.toComaSeparatedString(),
            emails = model.emails.toComaSeparatedString()
        )
    }

    /**
     * An empty or null list gives null, so the column stays NULL and reads back as an empty list.
     * Otherwise items are joined with bare commas, for example ["a", "b"] becomes "a,b".
     */
    private fun List<String>?.toComaSeparatedString(): String? {
        if (this.isNullOrEmpty()) {
            return null
        }
        val s = StringBuilder()
        val iterator = this.iterator()
        while (iterator.hasNext()) {
            s.append(iterator.next())
            if (iterator.hasNext()) {
                s.append(",")
            }
        }
        // The trim only strips whitespace and control characters at the two ends of the whole
        // string, not around inner items.
        return s.toString().trim { it <= ' ' }
    }
}
