/*
 * Connects the notification list view and its presenter: the view shows the list, removes or
 * refreshes single notifications and leaves action mode, while the presenter also takes
 * edit-dialog results as an EditNotificationDialog.Listener.
 */
package pl.miberen.miberen.ui.main.notification

import pl.miberen.miberen.base.CleanPresenter
import pl.miberen.miberen.base.CleanView
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.ui.main.notification.dialogs.EditNotificationDialog

interface NotificationContract {
    interface View : CleanView {
        fun showNotifications(notifications: List<Notification>)
        fun removeNotification(notification: Notification)
        fun updateNotification(notification: Notification)
        fun exitActionMode()
    }

    abstract class Presenter :
        CleanPresenter<View>(),
        EditNotificationDialog.Listener
    {
        abstract fun deleteNotification(notification: Notification)
        // Sets one alarm type on or off for an existing notification and saves the change.
        abstract fun updateAlarmCheckedState(alarmType: Notification.AlarmType, notification: Notification, checked: Boolean)
    }
}
