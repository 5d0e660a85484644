/*
 * Stores and queries alerts in a DBFlow table, converting between the domain Alert and AlertModel
 * through AlertMapper on each call. Writes go through the model's own insert, update and delete. A
 * failure that DBFlow reports becomes a RepositoryException. Reads build SQLite queries filtered
 * by sensor id and alarm type, and return null when no row matches.
 */
package pl.miberen.miberen.data.repository.alert

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.AlertRepository

class AlertAndroidRepository : AlertRepository {
    override fun delete(alert: Alert) {
        // The row is matched by the mapped primary key id, so an alert whose id is not stored
        // makes delete report false and throw.
        if (!AlertMapper.map(alert).delete()) {
            throw RepositoryException("Failed to delete $alert")
        }
    }

    override fun deleteAllForSensor(sensorId: Long) {
        // This is a bulk delete with no result check, so a sensor with no alerts is not an error.
        SQLite.delete()
            .from(AlertModel::class.java)
            .where(AlertModel_Table.sensor_id.eq(sensorId))
            .execute()
    }

    override fun getBySensorAlarmTypeAndSlot(
        sensorId: Long,
        type: Notification.AlarmType,
        slot: Int
    ): Alert? {
        // querySingle yields one matching row or null, so if several rows share sensor, type and
        // slot, only one of them comes back.
        return SQLite.select()
            .from(AlertModel::class.java)
            .where(AlertModel_Table.sensor_id.eq(sensorId))
            .and(AlertModel_Table.type.eq(type.toString()))
            .and(AlertModel_Table.slot.eq(slot))
            .querySingle()?.let { model ->
                AlertMapper.map(model)
            }
    }

    override fun getBySensorAndAlarmType(sensorId: Long, type: Notification.AlarmType): Alert? {
        // Any slot matches here, so when a sensor has alerts of this type in several slots, only
        // one of them is returned.
        return SQLite.select()
            .from(AlertModel::class.java)
            .where(AlertModel_Table.sensor_id.eq(sensorId))
            .and(AlertModel_Table.type.eq(type.toString()))
            .querySingle()?.let { model ->
                AlertMapper.map(model)
            }
    }

    override fun insert(alert: Alert): Alert {
        val model = AlertMapper.map(alert)
        // DBFlow returns -1 from insert when no row was written.
        if (model.insert() == -1L) {
            throw RepositoryException("Failed to insert $alert")
        }
        // The model is mapped back so that the returned Alert carries the id assigned by the
        // autoincrement key, not the 0 passed in.
        return AlertMapper.map(model)
    }

    override fun update(alert: Alert) {
        if (!AlertMapper.map(alert).update()) {
            throw RepositoryException("Failed to update $alert")
        }
    }
}
