/*
 * Maps notifications between the domain and DBFlow forms, storing the type as its enum name and
 * one boolean per AlarmType.
 */
package pl.miberen.miberen.data.repository.notification

import pl.miberen.miberen.domain.model.Notification

object NotificationMapper {
    fun map(model: NotificationModel) = Notification(
        id = model.id,
        type = Notification.Type.valueOf(model.type),
        recipient = model.recipient,
        alarms = buildAlarms(model)
    )

    fun map(model: Notification): NotificationModel {
        val notificationModel = NotificationModel(
            id = model.id,
            type = model.type.name,
            recipient = model.recipient
        )
        // No alarms set means every alarm type is enabled
        if (model.alarms.isEmpty()) {
            // This writes into the caller's Notification, so its alarms map is still filled after
            // mapping.
            Notification.AlarmType.values().forEach { model.alarms.put(it, true) }
        }
        model.alarms.forEach { (alarm, value) -> notificationModel.saveFor(alarm, value) }

        return notificationModel
    }

    /**
     * Every AlarmType gets an entry, including alarms the row stores as false.
     */
    private fun buildAlarms(model: NotificationModel) = (Notification.AlarmType.values()
        .associateWith { model.valueFor(it) })
        .toMutableMap()
}
