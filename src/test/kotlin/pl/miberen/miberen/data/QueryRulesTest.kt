/*
 * Checks the measurement and sensor queries that readings, alarms, charts and downloads depend on,
 * over a Robolectric DBFlow database. Each test stores a few rows, runs one query through its use
 * case and compares ids, slots or dates. Most tests add distractor rows: another sensor, another
 * slot, a restored or triggered status, or a date just outside the bound, so each rule is checked
 * against its nearest miss. Because the use cases run on Inline, every call has finished by the
 * time it returns.
 */
package pl.miberen.miberen.data

import com.raizlabs.android.dbflow.config.FlowManager
import com.soywiz.klock.DateTime
import com.soywiz.klock.hours
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.domain.model.Measurement.Status
import pl.miberen.miberen.domain.model.Measurement.Type
import pl.miberen.miberen.domain.usecase.measurement.GetFirstPeriodicMeasurementUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetLatestMeasurementsOnSlotUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorBeforeDateUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorInDateRangeUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetPeriodicMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.measurement.InsertMeasurementUseCase
import pl.miberen.miberen.domain.usecase.measurement.UpdateMeasurementUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsWaitingForCalibrationReminderUseCase
import pl.miberen.miberen.domain.usecase.sensor.SynchronizeMeasurementsUseCase

/** The query rules the readings, alarm, chart, report and download jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class QueryRulesTest {
    private val measurements = MeasurementAndroidRepository()
    private val sensors = SensorAndroidRepository()

    /**
     * The database is opened on the Robolectric application before each test, ahead of any
     * repository call.
     */
    @Before
    fun openDatabase() = FlowManager.init(RuntimeEnvironment.getApplication())

    /**
     * Returns the inserted rows in argument order, so tests can destructure them to get the ids
     * assigned on insert.
     */
    private suspend fun store(vararg rows: pl.miberen.miberen.domain.model.Measurement) =
        rows.map { InsertMeasurementUseCase(Inline, Inline, measurements)(it) }

    @Test
    fun latestNonRestoredReadingsAreThisSensorsNewestMomentBySlot() = runBlocking {
        // Sensor 1 has slots 2 and 1 at 1000, a newer RESTORED slot 1 row at 2000, and an older
        // slot 1 row at 500. The newest non-restored moment is therefore 1000. The row from sensor
        // 2 must be ignored.
        store(
            measurement(1, 1_000, 2, Type.HUMIDITY), measurement(1, 1_000, 1),
            measurement(2, 1_000, 3, Type.PRESSURE),
            measurement(1, 2_000, 1, status = Status.RESTORED), measurement(1, 500, 1),
        )
        val latest = GetLastNonRestoredMeasurementsForSensorUseCase(Inline, Inline, measurements)(1L)
        // Rows come back ordered by slot (1, then 2), even though slot 2 was stored first.
        assertEquals(listOf(1L to 1, 1L to 2), latest.map { it.sensorId to it.slot })
        // The slot-to-type map covers only sensor 1, so sensor 2's pressure in slot 3 is absent.
        assertEquals(mapOf(1 to Type.TEMPERATURE, 2 to Type.HUMIDITY), GetMeasurementTypesUseCase(Inline, Inline, measurements)(1L))
    }

    @Test
    fun dateRangesIncludeTheirEndsAndKeepToOneSensor() = runBlocking {
        // The rows sit just before (900), at (1000, 2000) and just after (2100) the range tested
        // below.
        val (before, from, to, after) = store(measurement(1, 900), measurement(1, 1_000), measurement(1, 2_000), measurement(1, 2_100))
        store(measurement(2, 1_500))
        val range = GetMeasurementsForSensorInDateRangeUseCase(Inline, Inline, measurements)(
            GetMeasurementsForSensorInDateRangeUseCase.Params(1, DateTime(1_000L), DateTime(2_000L)))
        // Both ends are inclusive. Rows at 900 and 2100, and sensor 2's row at 1500, fall outside.
        assertEquals(setOf(from.id, to.id), range.map { it.id }.toSet())
        val until = GetMeasurementsForSensorBeforeDateUseCase(Inline, Inline, measurements)(
            GetMeasurementsForSensorBeforeDateUseCase.Params(1, DateTime(1_000L)))
        // The "before date" query includes the date itself: 900 and 1000.
        assertEquals(setOf(before.id, from.id), until.map { it.id }.toSet())
        // Periodic rows (NORMAL, RESTORED) from `since` on; a TRIGGERED one is an alarm reading.
        UpdateMeasurementUseCase(Inline, Inline, measurements)(after.apply { status = Status.TRIGGERED })
        // With since = 1000, the row at 900 is too early and the row at 2100 is now TRIGGERED,
        // which leaves 1000 and 2000.
        val periodic = GetPeriodicMeasurementsForSensorUseCase(Inline, Inline, measurements)(
            GetPeriodicMeasurementsForSensorUseCase.Params(1, 1_000))
        assertEquals(setOf(from.id, to.id), periodic.map { it.id }.toSet())
        // The first periodic row is the oldest NORMAL one, at 900, which the since-bounded query
        // above left out.
        assertEquals(before.id, GetFirstPeriodicMeasurementUseCase(Inline, Inline, measurements)(1L)!!.id)
    }

    @Test
    fun chartSeriesIsOneSlotAndTypeWithinThePeriodOldestFirst() = runBlocking {
        // Dates are set relative to the current time because the DAY period is counted back from
        // now.
        val now = DateTime.now()
        fun at(hoursAgo: Int) = (now - hoursAgo.hours).unixMillisLong
        val (newer, older) = store(measurement(1, at(1)), measurement(1, at(5)))
        // These rows are distractors: one 30 hours old is outside the day, one is humidity on slot
        // 2, and one belongs to sensor 2.
        store(measurement(1, at(30)), measurement(1, at(2), 2, Type.HUMIDITY), measurement(2, at(3)))
        val series = GetLatestMeasurementsOnSlotUseCase(Inline, Inline, measurements)(
            GetLatestMeasurementsOnSlotUseCase.Params(1, 1, GetLatestMeasurementsOnSlotUseCase.Duration.DAY, Type.TEMPERATURE))
        // The series runs oldest first: 5 hours ago, then 1 hour ago, the reverse of the order
        // they were stored.
        assertEquals(listOf(older.id, newer.id), series.map { it.id })
    }

    @Test
    fun recalibrationRemindersAreThoseDueStrictlyBeforeNow() = runBlocking {
        // Against now = 1000, a reminder at 900 is due, a reminder at 1000 is not, and a sensor
        // with no reminder is never due.
        listOf(sensor("due", calibrationReminder = 900), sensor("today", calibrationReminder = 1_000), sensor("never"))
            .forEach { sensors.insert(it) }
        val due = GetAllSensorsWaitingForCalibrationReminderUseCase(Inline, Inline, sensors)(DateTime(1_000L))
        assertEquals(listOf("due"), due.map { it.serial })
    }

    @Test
    fun synchronizationStoresOnlyMissingTimestampsAndStampsTheSensor() = runBlocking {
        val stored = sensors.insert(sensor("S-1"))
        // Four downloaded rows, one minute apart (0, 60000, 120000, 180000). They are built with
        // sensorId 0.
        val downloaded = (0L..3L).associate { i -> i * 60_000 to listOf(measurement(0, i * 60_000)) }
        SynchronizeMeasurementsUseCase(Inline, Inline, measurements, sensors, AndroidRepositoryTransaction())(
            SynchronizeMeasurementsUseCase.Params(stored, downloaded, 0, 180_000, 60_000, setOf(60_000L)))
        // Long.MAX_VALUE as the bound reads every row of the sensor. Finding them under stored.id
        // shows the use case moved them from sensor 0.
        val dates = measurements.getMeasurementsForSensorBeforeDate(stored.id, Long.MAX_VALUE).map { it.date.unixMillisLong }
        // 60000, the timestamp in the last parameter, was not written, so three of the four
        // downloaded rows remain.
        assertEquals(listOf(0L, 120_000L, 180_000L), dates.sorted())
        // Synchronizing also writes a synchronization date to the sensor row.
        assertNotNull(sensors.getById(stored.id)!!.synchronizationDate)
    }
}
