/*
 * Declares storage for Alert records, with lookups keyed by sensor id and alarm type, optionally
 * narrowed by slot.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Notification

interface AlertRepository {

    /**
     * Returns an Alert rather than Unit; InsertAlertUseCase ignores the returned value.
     */
    fun insert(alert: Alert): Alert

    fun update(alert: Alert)

    fun delete(alert: Alert)

    /**
     * A nullable result lets callers tell a missing alert apart from a found one.
     */
    fun getBySensorAlarmTypeAndSlot(sensorId: Long, type: Notification.AlarmType, slot: Int): Alert?

    fun getBySensorAndAlarmType(sensorId: Long, type: Notification.AlarmType): Alert?

    fun deleteAllForSensor(sensorId: Long)
}
