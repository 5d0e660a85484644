/*
 * Callbacks for the rows; the long-click result is returned to the header's long-click handler.
 */
package pl.miberen.miberen.ui.main.notification.utils

import pl.miberen.miberen.domain.model.Notification

interface NotificationListener {
    fun onNotificationLongClicked(notification: Notification): Boolean
    fun onAlarmCheckedChange(alarmType: Notification.AlarmType, notification: Notification, checked: Boolean)
}
