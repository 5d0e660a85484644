/*
 * Sends a recalibration reminder for each sensor that the reminder use case returns for the
 * current time. run() fetches those sensors, then all notifications, and keeps one notification
 * per recipient. For every sensor it sends one formatted message to that recipient list, logs a
 * statistics event, clears the sensor's reminder date and saves the sensor. All six lateinit
 * fields are field-injected and must be set before run() is called.
 */
package pl.miberen.miberen.service.background

import android.app.Application

import com.soywiz.klock.DateTime

import javax.inject.Inject

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.launchWithTry
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsWaitingForCalibrationReminderUseCase
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase

import timber.log.Timber

class CheckRecalibrationTask @Inject
constructor() : Runnable {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var getAllNotificationsUseCase: GetAllNotificationsUseCase

    @Inject
    lateinit var getAllSensorsWaitingForCalibrationReminderUseCase: GetAllSensorsWaitingForCalibrationReminderUseCase

    @Inject
    lateinit var notificationSender: NotificationSender

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var updateSensorUseCase: UpdateSensorUseCase

    override fun run() {
        launchWithTry {
            Timber.i("Checking sensors for recalibration")
            val now = DateTime.now()
            val sensors = getAllSensorsWaitingForCalibrationReminderUseCase(now)
            // With no sensors, notifications are never fetched; return@launchWithTry leaves only
            // the launched block.
            if (sensors.isEmpty()) return@launchWithTry

            val allNotifications = getAllNotificationsUseCase()

            // Keep only the first notification for each recipient
            val notifications = mutableListOf<Notification>()
            val set = mutableSetOf<String?>()
            for (notification in allNotifications) {
                // set.add returns false for a recipient already seen, null included. So recipients
                // a, b, a, null, null keep the first a, the b and the first null notification, in
                // list order.
                if (set.add(notification.recipient)) {
                    notifications.add(notification)
                }
            }

            // With no recipients nothing is sent and no sensor is updated, so every reminder date
            // stays as it was.
            if (notifications.isEmpty()) return@launchWithTry

            sensors.forEach { sensor ->
                val calibrationDateFormatted = sensor.calibrationDate?.let { Formatter.formatDate(it) }
                val calibrationReminderDateFormatted = sensor.calibrationReminderDate?.let { Formatter.formatDate(it) }
                Timber.i("Recalibration message for ${sensor.serial} was sent to ${notifications.size} recipients. Calibration date: $calibrationDateFormatted. Reminder date: $calibrationReminderDateFormatted.")
                // A missing calibration date shows as "-", as the app's other texts show a missing value.
                val message = String.format(
                    this@CheckRecalibrationTask.application.getString(R.string.recalibration_reminder_message),
                    sensor.serial,
                    calibrationDateFormatted ?: "-"
                )
                notificationSender.send(notifications, message)
                statisticsManager.logCalibrationReminder(sensor.serial)
                // The date is cleared on the object before updateSensorUseCase saves it, so the
                // saved sensor carries null.
                sensor.calibrationReminderDate = null
                updateSensorUseCase(sensor)
            }
        }
    }
}
