/*
 * Runs each repository's save, query and delete through the use cases the app calls, on a
 * Robolectric DBFlow database. The sensor test follows one sensor from insert through thresholds,
 * display, rename and alerts to a cascading delete. The other tests cover notification recipients,
 * scheduled mails with their files, events and measurement frequencies. Use cases that span
 * several repositories take the shared AndroidRepositoryTransaction. Inline makes each call finish
 * before the next step reads its result.
 */
package pl.miberen.miberen.data

import com.raizlabs.android.dbflow.config.FlowManager
import com.soywiz.klock.DateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.alert.AlertAndroidRepository
import pl.miberen.miberen.data.repository.event.EventAndroidRepository
import pl.miberen.miberen.data.repository.filename.FilenameAndroidRepository
import pl.miberen.miberen.data.repository.mail.MailAndroidRepository
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.measurementfrequency.MeasurementFrequencyAndroidRepository
import pl.miberen.miberen.data.repository.notification.NotificationAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.model.Measurement.Type
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.model.Notification.AlarmType
import pl.miberen.miberen.domain.usecase.alert.DeleteAlertUseCase
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAlarmTypeAndSlot
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAndAlarmType
import pl.miberen.miberen.domain.usecase.alert.InsertAlertUseCase
import pl.miberen.miberen.domain.usecase.alert.UpdateAlertUseCase
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorInDateRangeUseCase
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase
import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase
import pl.miberen.miberen.domain.usecase.mail.DeleteMailUseCase
import pl.miberen.miberen.domain.usecase.mail.GetAllMailsUseCase
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase
import pl.miberen.miberen.domain.usecase.mail.UpdateMailUseCase
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetLastMeasurementFrequencyUseCase
import pl.miberen.miberen.domain.usecase.measurementfrequency.SaveMeasurementFrequencyUseCase
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase
import pl.miberen.miberen.domain.usecase.notification.InsertNotificationUseCase
import pl.miberen.miberen.domain.usecase.notification.UpdateNotificationUseCase
import pl.miberen.miberen.domain.usecase.sensor.DeleteSensorUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsToDisplayUseCase
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdsUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase
import pl.miberen.miberen.domain.usecase.threshold.UpdateThresholdUseCase

/** Each repository's save, query and delete, once, through the use cases the app calls. */
@RunWith(RobolectricTestRunner::class)
class RepositoryUseCasesTest {
    private val sensors = SensorAndroidRepository()
    private val measurements = MeasurementAndroidRepository()
    private val thresholds = ThresholdAndroidRepository()
    private val alerts = AlertAndroidRepository()
    /**
     * Passed to the use cases that write to several repositories at once: sensor insert and
     * delete, mail scheduling and deletion.
     */
    private val transaction = AndroidRepositoryTransaction()

    @Before
    fun openDatabase() = FlowManager.init(RuntimeEnvironment.getApplication())

    @Test
    fun sensorWithItsThresholdsMeasurementsAndAlertsIsAddedShownEditedAndDeleted() = runBlocking {
        // The first readings are built with sensor id 0. The result carries the saved sensor with
        // its id, and the use case also creates the sensor's thresholds, which the next query
        // reads.
        val inserted = InsertSensorUseCase(Inline, Inline, thresholds, sensors, measurements, transaction)(
            InsertSensorUseCase.Params(sensor("S-1"), listOf(measurement(0, 2_000), measurement(0, 2_000, 2, Type.HUMIDITY)))
        )
        val id = inserted.sensor.id
        // One current threshold per slot, with the type's default bounds.
        val current = GetCurrentThresholdsUseCase(Inline, Inline, thresholds)(id).sortedBy { it.slot }
        // Each pair is (high, low): temperature 30 / -10 and humidity 80 / 20.
        assertEquals(listOf(Type.TEMPERATURE to (30.0 to -10.0), Type.HUMIDITY to (80.0 to 20.0)),
            current.map { it.measurementType to (it.high to it.low) })
        // apply changes the fetched threshold in place, and the same object is passed to the
        // update.
        UpdateThresholdUseCase(Inline, Inline, thresholds)(current[0].apply { high = 8.0 })
        // A delta of 0.0 requires the stored bound to match exactly.
        assertEquals(8.0, GetThresholdByIdUseCase(Inline, Inline, thresholds)(current[0].id).high, 0.0)

        val shown = GetSensorsToDisplayUseCase(Inline, Inline, sensors, thresholds, measurements)().single()
        // Each displayed reading is paired with its slot's threshold. Slot 1 shows the edited 8.0,
        // not the bound that was current when the reading was inserted.
        assertEquals(listOf(1 to 8.0, 2 to 80.0), shown.measurementsWithThresholds.map { (m, t) -> m.slot to t.high })

        UpdateSensorUseCase(Inline, Inline, sensors)(inserted.sensor.apply { name = "Freezer" })
        assertEquals("Freezer", GetAllSensorsUseCase(Inline, Inline, sensors)().single().name)

        // The alert is for slot 1 and has no last check yet (the final null is lastCheck, as the
        // copy below shows).
        InsertAlertUseCase(Inline, Inline, alerts)(Alert(0, id, AlarmType.TEMPERATURE, 1, DateTime(3_000L), null))
        val getAlert = GetAlertBySensorAlarmTypeAndSlot(Inline, Inline, alerts)
        // !! fails the test here if no alert matches the sensor, alarm type and slot.
        val alert = getAlert(GetAlertBySensorAlarmTypeAndSlot.Params(id, AlarmType.TEMPERATURE, 1))!!
        // copy keeps the alert's identity fields, so the update changes the same row.
        UpdateAlertUseCase(Inline, Inline, alerts)(alert.copy(lastCheck = DateTime(4_000L)))
        // The lookup without a slot finds the same alert, with the updated last check of 4000.
        assertEquals(4_000L, GetAlertBySensorAndAlarmType(Inline, Inline, alerts)(
            GetAlertBySensorAndAlarmType.Params(id, AlarmType.TEMPERATURE))!!.lastCheck!!.unixMillisLong)
        DeleteAlertUseCase(Inline, Inline, alerts)(alert)
        assertNull(getAlert(GetAlertBySensorAlarmTypeAndSlot.Params(id, AlarmType.TEMPERATURE, 1)))

        // The alert is added again so the sensor delete has an alert to remove along with
        // everything else.
        InsertAlertUseCase(Inline, Inline, alerts)(alert)
        // One call removes the sensor, its measurements, its thresholds and its alerts; the four
        // checks below confirm each one.
        DeleteSensorUseCase(Inline, Inline, sensors, measurements, thresholds, alerts, transaction)(inserted.sensor)
        assertNull(GetSensorByIdUseCase(Inline, Inline, sensors)(id))
        assertTrue(GetCurrentThresholdsUseCase(Inline, Inline, thresholds)(id).isEmpty())
        assertTrue(measurements.getMeasurementsForSensorBeforeDate(id, Long.MAX_VALUE).isEmpty())
        assertNull(getAlert(GetAlertBySensorAlarmTypeAndSlot.Params(id, AlarmType.TEMPERATURE, 1)))
    }

    @Test
    fun notificationRecipientIsAddedFilteredByAlarmEditedAndDeleted() = runBlocking {
        val repository = NotificationAndroidRepository()
        val inserted = InsertNotificationUseCase(Inline, Inline, repository)(Notification(type = Notification.Type.EMAIL, recipient = "a@example.com"))
        // Only BATTERY is turned off; the other entries in the recipient's alarm map stay as
        // inserted.
        UpdateNotificationUseCase(Inline, Inline, repository)(inserted.apply { alarms[AlarmType.BATTERY] = false })
        val byAlarm = GetNotificationByAlarmTypeEnabledUseCase(Inline, Inline, repository)
        assertTrue(byAlarm(AlarmType.BATTERY).isEmpty())
        // The untouched INTERNAL_AIR_QUALITY alarm still matches the recipient.
        assertEquals(listOf(inserted.id), byAlarm(AlarmType.INTERNAL_AIR_QUALITY).map { it.id })
        DeleteNotificationUseCase(Inline, Inline, repository)(inserted)
        assertTrue(GetAllNotificationsUseCase(Inline, Inline, repository)().isEmpty())
    }

    @Test
    fun scheduledMailsKeepTheirFilesComeEarliestFirstAndAreDeleted() = runBlocking {
        val mails = MailAndroidRepository()
        val files = FilenameAndroidRepository()
        val schedule = ScheduleMailUseCase(Inline, Inline, files, mails, transaction)
        // The mail due later (9000) is scheduled first, with two files. The mail due sooner (5000)
        // is scheduled second, with none.
        val later = schedule(ScheduleMailUseCase.Params(Mail(0, DateTime(9_000L), "Report", "a@example.com", "b", 0, DateTime(9_000L)), listOf("/r.pdf", "/r.csv")))
        val sooner = schedule(ScheduleMailUseCase.Params(Mail(0, DateTime(5_000L), "Alarm", "a@example.com", "b", 0, DateTime(5_000L)), emptyList()))
        // The attempt count set here is checked after reading back, which shows the update was
        // stored.
        UpdateMailUseCase(Inline, Inline, mails)(later.apply { attempt = 2 })

        val getAll = GetAllMailsUseCase(Inline, Inline, files, mails)
        // Each mail comes back with its file names. Mails are ordered by due time, so the one
        // scheduled second comes first, and the files keep the order they were given in.
        assertEquals(listOf(sooner.id to emptyList(), later.id to listOf("/r.pdf", "/r.csv")), getAll().map { (m, f) -> m.id to f })
        assertEquals(2, getAll().last().first.attempt)

        // Deleting a mail also removes its file-name rows, as the check on getAllForMail shows.
        DeleteMailUseCase(Inline, Inline, transaction, files, mails)(later)
        assertEquals(listOf(sooner.id), getAll().map { it.first.id })
        assertTrue(files.getAllForMail(later.id).isEmpty())
        DeleteAllMailsUseCase(Inline, Inline, transaction, files, mails)()
        assertTrue(getAll().isEmpty())
    }

    @Test
    fun eventsAndMeasurementFrequenciesAreStoredAndRead() = runBlocking {
        val events = EventAndroidRepository()
        val event = InsertEventUseCase(Inline, Inline, events)(
            Event(sensorId = 7, date = DateTime(5_000L), type = Event.Type.POWER_LOST, phones = listOf("+48500100200", "+48500100201")))
        // A range starting exactly at the event's date includes it. The event reads back equal to
        // what was inserted, including both phone numbers.
        assertEquals(listOf(event), GetEventsForSensorInDateRangeUseCase(Inline, Inline, events)(
            GetEventsForSensorInDateRangeUseCase.Params(7, DateTime(5_000L), DateTime(6_000L))))

        val frequencies = MeasurementFrequencyAndroidRepository()
        val getLast = GetLastMeasurementFrequencyUseCase(Inline, Inline, frequencies)
        // An empty store gives null, not an error.
        assertNull(getLast())
        val save = SaveMeasurementFrequencyUseCase(Inline, Inline, frequencies)
        // The first save has the later date (2000) and value 5; the second has the earlier date
        // (1000) and value 15.
        save(MeasurementFrequency(0, DateTime(2_000L), 5))
        save(MeasurementFrequency(0, DateTime(1_000L), 15))
        // "Last" means latest by date, not latest saved, so the result is 5.
        assertEquals(5, getLast()!!.value)
        // All frequencies come back ordered by date: 15 (at 1000), then 5 (at 2000).
        assertEquals(listOf(15, 5), GetAllMeasurementFrequenciesUseCase(Inline, Inline, frequencies)().map { it.value })
    }
}
