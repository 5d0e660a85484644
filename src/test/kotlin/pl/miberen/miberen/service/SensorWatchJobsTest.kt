/*
 * Stores sensors through repository calls, shortens the jobs' delays through Configuration and
 * starts BackgroundService. It then waits for the SMS, events, alerts and sensor fields the jobs
 * leave behind. The availability test runs the cyclic job every 100 ms, so its sleeps span several
 * runs; the recalibration test runs its job at once.
 */
package pl.miberen.miberen.service

import com.soywiz.klock.DateTime
import com.soywiz.klock.days
import com.soywiz.klock.minutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.service.background.BackgroundService
import pl.miberen.miberen.utils.Configuration

/** BackgroundService's timed jobs on stored sensors: availability and recalibration reminders. */
@RunWith(RobolectricTestRunner::class)
class SensorWatchJobsTest {
    private val started = Started()

    @After
    fun stop() = started.stop()

    private fun phone(number: String) = started.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = number))

    @Test
    fun sensorUnseenForTenMinutesIsReportedLostOnceThenBack() {
        phone("+48500100200")
        // Last seen and last read 11 minutes ago (660 000 ms), past the ten minutes the test name
        // gives.
        val lost = started.sensors.insert(sensor("0C:00:00:00:00:01").apply { lastSeenAt = DateTime.now() - 11.minutes })
        started.measurements.insert(measurement(lost.id, DateTime.now().unixMillisLong - 660_000))
        started.shorten(Configuration::class.java, "CYCLIC_TASK_INITIAL_DELAY", 0)
        started.shorten(Configuration::class.java, "CYCLIC_TASK_PERIOD", 100)

        started.start(BackgroundService::class.java)
        val sms = awaitValue { started.lastSms }
        assertEquals("+48500100200", sms.first)
        // The message carries the last reading.
        assertTrue(sms.second, sms.second.contains("21.5"))
        awaitValue { started.alerts.getBySensorAndAlarmType(lost.id, Notification.AlarmType.SENSOR) }

        // Still gone over the next runs: nothing is sent again.
        Thread.sleep(500)
        // About five runs at 100 ms within 500 ms still leave a single SENSOR_LOST event.
        assertEquals(1, started.events.getEventsForSensorInDateRange(lost.id, 0, Long.MAX_VALUE).size)

        // Once the sensor is seen now, the next run stores SENSOR_BACK.
        started.sensors.update(lost.apply { lastSeenAt = DateTime.now() })
        val events = awaitValue {
            started.events.getEventsForSensorInDateRange(lost.id, 0, Long.MAX_VALUE).takeIf { it.size == 2 }
        }
        // Sorted by ordinal, so the order the events come back in does not matter.
        assertEquals(listOf(Event.Type.SENSOR_LOST, Event.Type.SENSOR_BACK), events.map { it.type }.sortedBy { it.ordinal })
        // A present alert maps to null and its absence to Unit, so this waits until the SENSOR
        // alert is removed.
        awaitValue { started.alerts.getBySensorAndAlarmType(lost.id, Notification.AlarmType.SENSOR)?.let { null } ?: Unit }
    }

    @Test
    fun dueRecalibrationIsSentWithTheCalibrationDateAndTheReminderCleared() {
        phone("+48500100200")
        // The same number is registered twice; the test checks only the last SMS's recipient.
        phone("+48500100200")
        val calibrated = started.sensors.insert(sensor("0C:00:00:00:00:02", calibrationReminder = 1_000L).apply {
            // A calibration a year back, with a reminder set, makes the recalibration due.
            calibrationDate = DateTime.now() - 365.days
        })
        started.shorten(Configuration::class.java, "RECALIBRATION_INITIAL_DELAY", 0)

        started.start(BackgroundService::class.java)

        val sms = awaitValue { started.lastSms }
        assertEquals("+48500100200", sms.first)
        assertTrue(sms.second, sms.second.contains(Formatter.formatDate(calibrated.calibrationDate!!)))
        awaitValue { started.sensors.getAll().single().takeIf { it.calibrationReminderDate == null } }
    }
}
