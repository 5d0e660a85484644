/*
 * Stores notifications through DBFlow, using NotificationMapper to turn each Notification into a
 * NotificationModel before writing and back again after reading. Each write checks DBFlow's result
 * and throws RepositoryException on failure rather than returning a status. Reads set no ordering.
 */
package pl.miberen.miberen.data.repository.notification

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.NotificationRepository

class NotificationAndroidRepository : NotificationRepository {
    override fun getAll(): List<Notification> {
        val models = SQLite
            .select()
            .from(NotificationModel::class.java)
            .queryList()
        return models.map { NotificationMapper.map(it) }
    }

    override fun getByAlarmTypeEnabled(type: Notification.AlarmType): List<Notification> {
        val models = SQLite
            .select()
            .from(NotificationModel::class.java)
            .where(NotificationModel.columnFor(type).eq(true))
            .queryList()
        return models.map { NotificationMapper.map(it) }
    }

    override fun insert(notification: Notification): Notification {
        val model = NotificationMapper.map(notification)
        // DBFlow's insert returns the new row id, or -1 when the insert fails.
        return if (model.insert() != -1L) {
            NotificationMapper.map(model)
        } else {
            throw RepositoryException("Failed to insert $notification")
        }
    }

    override fun update(notification: Notification) {
        // When the notification has no alarms, the mapper fills in all of them, so this update
        // writes every alarm column as enabled.
        val model = NotificationMapper.map(notification)
        return if (model.update()) {
            // successful
        } else {
            throw RepositoryException("Failed to update $notification")
        }
    }

    override fun delete(notification: Notification) {
        val model = NotificationMapper.map(notification)
        return if (model.delete()) {
            // successful
        } else {
            throw RepositoryException("Failed to delete $notification")
        }
    }

}
