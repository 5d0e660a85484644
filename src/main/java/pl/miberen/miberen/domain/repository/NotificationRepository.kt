/*
 * Declares Notification storage with insert, update, delete, a full listing and a filter by alarm
 * type.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.Notification

interface NotificationRepository {

    fun insert(notification: Notification): Notification

    fun update(notification: Notification)

    fun delete(notification: Notification)

    fun getAll(): List<Notification>

    /**
     * Despite the Enabled in its name, takes only an alarm type, so any enabled filtering happens
     * inside the implementation.
     */
    fun getByAlarmTypeEnabled(type: Notification.AlarmType): List<Notification>
}
