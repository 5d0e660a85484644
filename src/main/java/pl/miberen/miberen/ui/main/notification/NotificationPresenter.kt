/*
 * Runs the notification screen: attach loads every notification into the view, and each user
 * action runs inside progressAction, calls one use case and reports success through the nullable
 * view property. Failures from every use case are only logged with Timber, and the view is never
 * told about them.
 */
package pl.miberen.miberen.ui.main.notification

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase
import pl.miberen.miberen.domain.usecase.notification.InsertNotificationUseCase
import pl.miberen.miberen.domain.usecase.notification.UpdateNotificationUseCase
import pl.miberen.miberen.utils.extensions.doNothing

import timber.log.Timber

class NotificationPresenter @Inject constructor(): NotificationContract.Presenter() {
    @Inject lateinit var statisticsManager: StatisticsManager
    @Inject lateinit var getAllNotificationsUseCase: GetAllNotificationsUseCase
    @Inject lateinit var deleteNotificationUseCase: DeleteNotificationUseCase
    @Inject lateinit var insertNotificationUseCase: InsertNotificationUseCase
    @Inject lateinit var updateNotificationUseCase: UpdateNotificationUseCase

    override fun deleteNotification(notification: Notification) {
        progressAction {
            // exitActionMode is reached only on success, so a failed delete leaves action mode
            // open.
            deleteNotificationUseCase(notification, onComplete = {
                view?.removeNotification(notification)
                view?.exitActionMode()
            }, onError = {
                Timber.e(it)
            })
        }
    }

    /**
     * A null original means a new entry is inserted with id 0L. Otherwise the original is copied
     * with the new type and recipient and then updated. The statistics event is logged before
     * either path.
     */
    override fun onNotificationEdited(recipient: String, type: Notification.Type, original: Notification?) {
        progressAction {
            statisticsManager.logNotificationSetup(type)
            if (original == null) {
                // Whitespace is stripped from the recipient, so "600 700 800" becomes "600700800".
                val notification = Notification(0L, type = type, recipient = recipient.removeWhitespaces())

                // The view gets the value handed to onComplete, not the local object with id 0L.
                insertNotificationUseCase(notification, onComplete = {
                    view?.updateNotification(it)
                }, onError = {
                    Timber.e(it)
                })
            } else {
                val notification = original.copy(type = type, recipient = recipient.removeWhitespaces())

                updateNotificationUseCase(notification, onComplete = {
                    view?.updateNotification(notification)
                }, onError = {
                    Timber.e(it)
                })
            }

            // This call sits outside the callbacks, so action mode ends whether the save succeeds
            // or fails.
            view?.exitActionMode()
        }
    }

    override fun updateAlarmCheckedState(alarmType: Notification.AlarmType, notification: Notification, checked: Boolean) {
        progressAction {
            // The passed notification's alarms map is changed in place before saving. On failure
            // the in-memory change is not undone, and on success nothing is sent to the view.
            notification.alarms[alarmType] = checked

            updateNotificationUseCase(
                notification,
                onComplete = { doNothing()},
                onError = { Timber.e(it) }
            )
        }
    }

    /**
     * The whole list is loaded on every attach. The callback uses the attach parameter, not the
     * nullable view property.
     */
    override fun attach(view: NotificationContract.View) {
        super.attach(view)

        getAllNotificationsUseCase(
            onComplete = { view.showNotifications(it) },
            onError = { Timber.e(it) }
        )
    }

    /**
     * Every match of the regex \s, meaning one whitespace character, is removed.
     */
    private fun String.removeWhitespaces() = this.replace("\\s".toRegex(), "")
}
