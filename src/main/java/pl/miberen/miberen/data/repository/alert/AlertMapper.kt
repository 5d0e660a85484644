/*
 * Converts alerts between the domain form and the stored row. The alarm type is kept as its enum
 * name, dates as Unix milliseconds, and a null lastCheck stays null in both directions.
 */
package pl.miberen.miberen.data.repository.alert

import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Notification

object AlertMapper {
    /**
     * Throws when sensorId is null, or when the stored type is not an AlarmType name, such as the
     * model's default empty string.
     */
    fun map(model: AlertModel): Alert {
        return Alert(
            id = model.id,
            sensorId = checkNotNull(model.sensorId),
            type = Notification.AlarmType.valueOf(model.type),
            slot = model.slot,
            date = DateTime(model.date),
            lastCheck = model.lastCheck?.let { DateTime(it) }
        )
    }

    fun map(model: Alert): AlertModel {
        return AlertModel(
            id = model.id,
            sensorId = model.sensorId,
            type = model.type.name,
            slot = model.slot,
            date = model.date.unixMillisLong,
            lastCheck = model.lastCheck?.unixMillisLong
        )
    }
}
