/*
 * Keeps one exact wake-up alarm for automatic export, timed from the period, hour and minute
 * stored in shared preferences. start() first moves the retired hourly option to daily, then
 * re-arms the alarm from the saved timestamp or computes a new one. schedule() works out the next
 * local time, converts it to UTC, saves it through SharedPreferencesManager and sets the alarm.
 * onAutomaticExportSettingsChanged() reschedules and shows the result in a toast. Setting and
 * cancelling build the same PendingIntent, so a new alarm replaces the previous one.
 */
package pl.miberen.miberen.service.background.export

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import com.soywiz.klock.DateTime
import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.MonthSpan
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days
import com.soywiz.klock.seconds
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.toUTCTime
import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase
import pl.miberen.miberen.utils.SharedPreferencesManager
import timber.log.Timber

@ForApplication
class AutomaticExportScheduler @Inject constructor() {

    @Inject
    lateinit var application: Application
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager
    @Inject
    lateinit var deleteAllMailsUseCase: DeleteAllMailsUseCase

    fun start() {
        fixDeprecatedMailOptions()

        // A saved timestamp is reused as is, so the planned time survives restarts instead of
        // being recomputed from the current date.
        val existingSchedule = sharedPreferencesManager.getAutomaticExportTimestamp()
        if (existingSchedule == null) {
            schedule()
        } else {
            setAlarm(existingSchedule.unixMillisLong)
        }
    }

    private fun fixDeprecatedMailOptions() {
        val exportPeriodType: Int = sharedPreferences.getInt(EXPORT_TYPE, EXPORT_NEVER)

        // Hourly export is converted to daily, and all stored mails and filenames are deleted;
        // both callbacks only log the outcome.
        if (exportPeriodType == EXPORT_EVERY_HOUR) {
            Timber.i("Automatic export type was set to EXPORT_EVERY_HOUR. Changing to EXPORT_EVERY_DAY and deleting all emails and filenames.")
            sharedPreferences.edit().putInt(EXPORT_TYPE, EXPORT_EVERY_DAY).apply()
            deleteAllMailsUseCase({ Timber.i("All emails and filenames deleted successfully") }, { Timber.e(it) })
        }
    }

    fun stop() {
        cancelAlarm()
    }

    fun onAutomaticExportSettingsChanged() {
        cancelAlarm()
        schedule()
        // Reads back what schedule() just stored or cleared, so null means the period is
        // EXPORT_NEVER or an unknown code.
        val existingSchedule = sharedPreferencesManager.getAutomaticExportTimestamp()
        if (existingSchedule == null) {
            Toast.makeText(application, application.getString(R.string.export_automatic_export_disabled_info), Toast.LENGTH_LONG)
                .show()
        } else {
            Toast.makeText(application, application.getString(R.string.export_next_export_at) + " " + Formatter.formatDateTime(existingSchedule), Toast.LENGTH_LONG)
                .show()
        }
    }

    fun schedule() {
        // Local wall-clock fields, which toUTCTime() below turns back into UTC.
        val now = DateTime.nowLocal().local
        val exportPeriodType: Int = sharedPreferences.getInt(EXPORT_TYPE, EXPORT_NEVER)
        val exportHour: Int = sharedPreferences.getInt(EXPORT_HOUR, 8)
        val exportMinute: Int = sharedPreferences.getInt(EXPORT_MINUTE, 0)
        var scheduledExportDateTime =
            when (exportPeriodType) {
                EXPORT_EVERY_DAY -> {
                    // Always tomorrow at the set time, even if today's time is still ahead: at
                    // 07:00 with an 08:00 setting, the result is tomorrow 08:00.
                    DateTime(now.yearInt, now.month1, now.dayOfMonth, exportHour, exportMinute, 0, 0) + 1.days
                }
                EXPORT_EVERY_WEEK -> {
                    // Days until the next Monday; today being Monday means a week from now
                    val daysUntilMonday = (7 - now.dayOfWeek.index0 + DayOfWeek.Monday.index0) % 7
                    // With Sunday as index 0, Wednesday (3) gives (7 - 3 + 1) % 7 = 5 days, which
                    // lands on Monday.
                    val days = if (daysUntilMonday == 0) 7 else daysUntilMonday
                    DateTime(now.yearInt, now.month1, now.dayOfMonth, exportHour, exportMinute, 0, 0) + days.days
                }
                EXPORT_EVERY_MONTH -> {
                    // Built from the first day of the current month, so the result is the first of
                    // next month: 15 March gives 1 April at the set time.
                    DateTime(now.yearInt, now.month1, 1, exportHour, exportMinute, 0, 0) + MonthSpan(1)
                }
                else -> null
            }
        // The fields so far were local wall-clock values; this makes the instant UTC before it is
        // saved and used for the alarm.
        scheduledExportDateTime = scheduledExportDateTime?.toUTCTime()
        cancelAlarm()
        if (scheduledExportDateTime == null) {
            sharedPreferencesManager.clearAutomaticExportTimestamp()
        } else {
            // The 30 seconds are added before saving, so the stored, logged and alarm times all
            // include them.
            scheduledExportDateTime += 30.seconds
            sharedPreferencesManager.saveAutomaticExportTimestamp(scheduledExportDateTime)
            Timber.i("Report scheduled on: ${Formatter.formatDateTime(scheduledExportDateTime)}")
            setAlarm(scheduledExportDateTime.unixMillisLong)
        }
    }

    private fun setAlarm(timeMs: Long) {

        try {
            // RTC_WAKEUP takes wall-clock epoch millis and wakes the device when the alarm fires.
            getAlarmManager().setExact(AlarmManager.RTC_WAKEUP, timeMs, getPendingIntent())
        } catch (exception: NullPointerException) {
            Timber.e("Alarm Manager not available")
        }
    }

    private fun cancelAlarm() {
        try {
            getAlarmManager().cancel(getPendingIntent())
        } catch (exception: NullPointerException) {
            Timber.e("Alarm Manager not available")
        }
    }

    private fun getPendingIntent(): PendingIntent {
        // The action is the Class toString(), which starts with "class " and then the qualified
        // name, so the receiver must match that exact string.
        val intent = Intent(AutomaticExportReceiver::class.java.toString())
        // Request code 0 and an equal intent make setAlarm and cancelAlarm resolve to the same
        // PendingIntent.
        return PendingIntent.getBroadcast(application, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun getAlarmManager() =
        application.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private companion object {
        const val EXPORT_TYPE = "automatic schedule export type"
        const val EXPORT_HOUR = "export_hour"
        const val EXPORT_MINUTE = "export_minutes"

        /**
         * Codes stored under EXPORT_TYPE; code 1 is only read in order to migrate it to daily.
         */
        const val EXPORT_NEVER = 0
        const val EXPORT_EVERY_HOUR = 1
        const val EXPORT_EVERY_DAY = 2
        const val EXPORT_EVERY_WEEK = 3
        const val EXPORT_EVERY_MONTH = 4
    }
}
