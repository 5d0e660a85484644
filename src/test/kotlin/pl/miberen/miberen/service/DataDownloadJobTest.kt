package pl.miberen.miberen.service

import com.soywiz.klock.DateTime
import com.soywiz.klock.hours
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.repository.measurementfrequency.MeasurementFrequencyAndroidRepository
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.service.background.BackgroundService
import pl.miberen.miberen.utils.Configuration
import pl.miberen.sensors.SensorStandIn

/** BackgroundService's history download: each sensor short of stored readings gets them from its log. */
@RunWith(RobolectricTestRunner::class)
class DataDownloadJobTest {
    private val started = Started()

    @After
    fun stop() = started.stop()

    /** A saved sensor, seen just now, logging every 10 minutes, with only its reading of two hours ago stored. */
    private fun saved(address: String, vararg log: Double) = SensorStandIn(SensorStandIn.Family.INSPECTOR_V4, address).let { standIn ->
        standIn.periodSeconds = 600
        standIn.records += log.toList()
        standIn.acceptConnections()
        val stored = started.sensors.insert(sensor(standIn.address).apply { lastSeenAt = DateTime.now(); isConnectable = true })
        started.measurements.insert(measurement(stored.id, (DateTime.now() - 2.hours).unixMillisLong))
        standIn to stored.id
    }

    private fun restored(sensorId: Long) = started.measurements.getMeasurementsForSensorInDateRange(sensorId, 0, Long.MAX_VALUE)
        .filter { it.status == Measurement.Status.RESTORED }

    @Test
    fun eachSensorsMissingReadingsAreDownloadedInTurnAndABusySensorIsTriedAgainAfterTheOthers() {
        // A sensor added just now, with no reading stored yet, heads the queue and is passed over.
        started.sensors.insert(sensor("0C:11:22:33:44:40").apply { lastSeenAt = DateTime.now(); isConnectable = true })
        val (busy, busyId) = saved("0C:11:22:33:44:50", 19.0, 19.5)
        busy.busy = true
        val (_, firstId) = saved("0C:11:22:33:44:55", 20.5, 21.0, 21.5, 22.0, 22.5, 23.0, 23.5, 24.0, 24.5, 25.0, 25.5, 26.0)
        val (_, secondId) = saved("0C:11:22:33:44:66", 10.5, 11.0, 11.5, 12.0, 12.5, 13.0, 13.5, 14.0, 14.5, 15.0, 15.5, 16.0)
        MeasurementFrequencyAndroidRepository().save(MeasurementFrequency(0, DateTime.now() - 3.hours, 10))
        started.shorten(Configuration::class.java, "DATA_DOWNLOAD_TASK_INITIAL_DELAY", 0)

        started.start(BackgroundService::class.java)

        // The busy sensor, first in the queue, is asked again only once both others' readings are stored.
        awaitValue(15_000) { busy.requests.takeIf { it.size > 1 } }
        for ((sensorId, newest) in listOf(firstId to 26.0, secondId to 16.0)) {
            val restored = restored(sensorId)
            assertTrue(restored.size >= 10)
            assertTrue(restored.all { it.measurementType == Measurement.Type.TEMPERATURE && it.slot == 1 })
            assertEquals(newest, restored.maxByOrNull { it.date }!!.value, 0.0)
        }
        assertTrue(restored(busyId).isEmpty())
    }
}
