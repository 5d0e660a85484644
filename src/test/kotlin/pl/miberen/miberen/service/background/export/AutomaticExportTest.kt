/*
 * Tests AutomaticExportScheduler, and the receiver and manager that act on its alarm, all wired by
 * hand over the Reports fixture's app and preferences. The first test shifts the default time zone
 * so the local date differs from UTC's. For period settings 2, 3 and 4 it checks that schedule()
 * sets an RTC_WAKEUP alarm on the next day, the next Monday or the first of next month at
 * 08:15:30, and stores the same timestamp; setting 0 clears both. The second test fires the alarm
 * into the registered receiver and waits for one outbox mail carrying a zipped two-page PDF, which
 * is produced after one failed load of measurement frequencies is retried.
 */
package pl.miberen.miberen.service.background.export

import android.app.AlarmManager
import android.content.Context
import android.content.IntentFilter
import android.os.Looper
import com.soywiz.klock.DateTime
import java.io.IOException
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.repository.filename.FilenameAndroidRepository
import pl.miberen.miberen.data.repository.mail.MailAndroidRepository
import pl.miberen.miberen.data.repository.measurementfrequency.MeasurementFrequencyAndroidRepository
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository
import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.export.HOUR
import pl.miberen.miberen.export.Reports
import pl.miberen.miberen.export.entries
import pl.miberen.miberen.export.exported
import pl.miberen.miberen.utils.SharedPreferencesManager

/** The schedule from the settings, the alarm it sets, and the receiver's export mailed through the outbox. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutomaticExportTest {
    private val defaultZone = TimeZone.getDefault()

    /** Fails the first load of measurement frequencies, as a busy database would. */
    private val frequencies = object : MeasurementFrequencyRepository by MeasurementFrequencyAndroidRepository() {
        // Counts every call to getAll, including the one that throws.
        var loads = 0
        // The post-increment means the first call sees 0 and throws, and later calls return an
        // empty list, so a count of 2 means one failure followed by one retry.
        override fun getAll(): List<MeasurementFrequency> = if (loads++ == 0) throw IOException("database busy") else emptyList()
    }
    private val reports = Reports(frequencies)
    private val alarms = reports.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val preferences = SharedPreferencesManager().apply { application = reports.app; sharedPreferences = reports.prefs }
    /**
     * Set up as injection would set it up; clearing mails goes through real filename and mail
     * repositories in a transaction.
     */
    private val scheduler = AutomaticExportScheduler().apply {
        application = reports.app
        sharedPreferences = reports.prefs
        sharedPreferencesManager = preferences
        deleteAllMailsUseCase = DeleteAllMailsUseCase(Inline, Inline, AndroidRepositoryTransaction(), FilenameAndroidRepository(), MailAndroidRepository())
    }

    @After
    fun restoreZone() = TimeZone.setDefault(defaultZone)

    /**
     * Writes the three keys the scheduler reads: period, hour and minutes. commit is synchronous,
     * so a schedule() call right after sees them.
     */
    private fun settings(period: Int, hour: Int = 8, minutes: Int = 15) = reports.prefs.edit()
        .putInt("automatic schedule export type", period).putInt("export_hour", hour).putInt("export_minutes", minutes).commit()

    @Test
    fun nextExportIsTheNextLocalDayMondayOrFirstOfMonthAtTheSetTimeAlsoNearLocalMidnight() {
        // A zone where it is now half past midnight (east of UTC) or half past eleven at night (west): the local date
        // is not UTC's.
        val utcMinutes = (System.currentTimeMillis() / 60_000 % (24 * 60)).toInt()
        // utcMinutes is the minute of the UTC day. From 630 (10:30 UTC) on, the offset is eastward
        // and local time becomes 00:30 of the next day: at 900 the offset is +570 min (+09:30).
        // Before 630 it is westward and local time is 23:30 of the previous day: at 120 the offset
        // is -150 min (-02:30). The boundary keeps the offsets between +14:00 (at 630) and -10:59
        // (at 629).
        val offsetMinutes = if (utcMinutes >= 630) 24 * 60 - utcMinutes + 30 else -(utcMinutes + 30)
        val zone = ZoneOffset.ofTotalSeconds(offsetMinutes * 60)
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        // The local date, which differs from UTC's date by one day.
        val today = ZonedDateTime.now(zone).toLocalDate()
        // Periods 2, 3 and 4 map to the next day, the next Monday and the first of next month.
        // next() skips today even when today is a Monday.
        val expected = mapOf(
            2 to today.plusDays(1),
            3 to today.with(TemporalAdjusters.next(DayOfWeek.MONDAY)),
            4 to today.with(TemporalAdjusters.firstDayOfNextMonth()),
        )
        for ((period, day) in expected) {
            settings(period)
            scheduler.schedule()
            val alarm = shadowOf(alarms).nextScheduledAlarm!!
            // The alarm is set at the configured 08:15 plus 30 seconds, in the shifted zone.
            assertEquals("period $period", day.atTime(8, 15, 30).atZone(zone).toInstant(), Instant.ofEpochMilli(alarm.triggerAtTime))
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
            // The stored export timestamp must equal the alarm's trigger time.
            assertEquals(alarm.triggerAtTime, preferences.getAutomaticExportTimestamp()!!.unixMillisLong)
        }
        // Period 0 leaves no alarm set and clears the stored timestamp.
        settings(0)
        scheduler.schedule()
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        assertNull(preferences.getAutomaticExportTimestamp())
    }

    @Test
    fun dueAlarmRunsTheReceiverWhichRetriesAFailedPdfExportAndQueuesTheZippedReportsMail() {
        val now = System.currentTimeMillis()
        reports.storeSensor(t0 = now - 6 * HOUR)
        settings(2)
        reports.prefs.edit().putInt("export_type_tag", 1).putString("recipient email addresses tag", "a@example.com").commit()
        // A due time one minute in the past. The alarm's PendingIntent is then sent directly
        // rather than by advancing the clock.
        preferences.saveAutomaticExportTimestamp(DateTime(now - 60_000))
        val manager = AutomaticExportManager().apply {
            sharedPreferences = reports.prefs
            sharedPreferencesManager = preferences
            exportManager = reports.exportManager
            automaticExportScheduler = scheduler
        }
        // Registered as BackgroundService registers it.
        val receiver = AutomaticExportReceiver().apply { automaticExportManager = manager }
        // The filter's action is Class.toString(), which includes the "class " prefix, so it
        // matches only an intent built from the same string.
        reports.app.registerReceiver(receiver, IntentFilter(AutomaticExportReceiver::class.java.toString()))

        scheduler.start()
        // start() arms the alarm from the stored timestamp. Sending its operation broadcasts it,
        // and idling the main looper runs the receiver.
        shadowOf(alarms).nextScheduledAlarm!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        // Polls up to 3001 times, 20 ms apart, until exactly one mail is queued. Thread.sleep
        // returns Unit, and let turns it into null so the search continues. firstNotNullOf throws
        // if no mail ever appears.
        val (mail, files) = (0..3000).firstNotNullOf { runBlocking { reports.mails() }.singleOrNull() ?: Thread.sleep(20).let { null } }
        assertEquals(2, frequencies.loads)
        assertEquals("a@example.com" to "Automatic measurement report", mail.recipients to mail.subject)
        assertTrue(mail.body, "Sensor AA:BB - SN:AA:BB" in mail.body)
        // Unzips the single attachment: one PDF named after the serial with its colons removed.
        val report = entries(exported(files.single())).entries.single()
        assertEquals("AABB.pdf", report.key)
        assertEquals(2, Loader.loadPDF(report.value).use { it.numberOfPages })
        // The next export is armed for tomorrow at the set time.
        val tomorrow = ZonedDateTime.now().plusDays(1).withHour(8).withMinute(15).withSecond(30).withNano(0)
        assertEquals(tomorrow.toInstant(), Instant.ofEpochMilli(shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime))
    }
}
