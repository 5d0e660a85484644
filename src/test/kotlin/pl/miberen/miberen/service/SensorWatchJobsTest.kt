package pl.miberen.miberen.service

import android.app.Application
import com.soywiz.klock.DateTime
import com.soywiz.klock.days
import com.soywiz.klock.minutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification

/** BackgroundService's "batch" jobs on stored sensors: availability and recalibration reminders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SensorWatchJobsTest {
    private val jobs = Jobs()

    private fun phone(number: String) = jobs.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = number))

    @Test
    fun sensorUnseenForTenMinutesIsReportedLostOnceThenBack() {
        phone("+48500100200")
        val lost = jobs.sensors.insert(sensor("0C:00:00:00:00:01").apply { lastSeenAt = DateTime.now() - 11.minutes })
        jobs.measurements.insert(measurement(lost.id, DateTime.now().unixMillisLong - 660_000))

        jobs.checkSensorAvailability.run()
        val sms = awaitValue { jobs.lastSms }
        assertEquals("+48500100200", sms.first)
        // The message carries the last reading.
        assertTrue(sms.second, sms.second.contains("21.5"))
        assertEquals(Notification.AlarmType.SENSOR, jobs.alerts.getBySensorAndAlarmType(lost.id, Notification.AlarmType.SENSOR)!!.type)

        // Still gone: nothing is sent again.
        jobs.lastSms.let { jobs.checkSensorAvailability.run(); assertEquals(it, jobs.lastSms) }
        assertEquals(1, jobs.events.getEventsForSensorInDateRange(lost.id, 0, Long.MAX_VALUE).size)

        jobs.sensors.update(lost.apply { lastSeenAt = DateTime.now() })
        jobs.checkSensorAvailability.run()
        assertNull(jobs.alerts.getBySensorAndAlarmType(lost.id, Notification.AlarmType.SENSOR))
        assertEquals(
            listOf(Event.Type.SENSOR_LOST, Event.Type.SENSOR_BACK),
            jobs.events.getEventsForSensorInDateRange(lost.id, 0, Long.MAX_VALUE).map { it.type }.sortedBy { it.ordinal }
        )
    }

    @Test
    fun dueRecalibrationIsSentWithTheCalibrationDateAndTheReminderCleared() {
        phone("+48500100200")
        phone("+48500100200")
        val calibrated = jobs.sensors.insert(sensor("0C:00:00:00:00:02", calibrationReminder = 1_000L).apply {
            calibrationDate = DateTime.now() - 365.days
        })

        jobs.checkRecalibrationTask.run()

        val sms = awaitValue { jobs.lastSms }
        assertEquals("+48500100200", sms.first)
        assertTrue(sms.second, sms.second.contains(Formatter.formatDate(calibrated.calibrationDate!!)))
        awaitValue { jobs.sensors.getAll().single().takeIf { it.calibrationReminderDate == null } }
    }
}
