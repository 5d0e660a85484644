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

/** BackgroundService's history download: a sensor short of stored readings gets them from its log. */
@RunWith(RobolectricTestRunner::class)
class DataDownloadJobTest {
    private val started = Started()

    @After
    fun stop() = started.stop()

    @Test
    fun missingReadingsAreDownloadedAndStoredAsRestored() {
        val standIn = SensorStandIn(SensorStandIn.Family.INSPECTOR_V4, "0C:11:22:33:44:55").apply {
            periodSeconds = 600
            records += listOf(20.5, 21.0, 21.5, 22.0, 22.5, 23.0, 23.5, 24.0, 24.5, 25.0, 25.5, 26.0)
            acceptConnections()
        }
        // Seen just now, logging every 10 minutes for two hours, with only its first reading stored.
        val stored = started.sensors.insert(sensor(standIn.address).apply { lastSeenAt = DateTime.now(); isConnectable = true })
        started.measurements.insert(measurement(stored.id, (DateTime.now() - 2.hours).unixMillisLong))
        MeasurementFrequencyAndroidRepository().save(MeasurementFrequency(0, DateTime.now() - 3.hours, 10))
        started.shorten(Configuration::class.java, "DATA_DOWNLOAD_TASK_INITIAL_DELAY", 0)

        started.start(BackgroundService::class.java)

        val restored = awaitValue(10_000) {
            started.measurements.getMeasurementsForSensorInDateRange(stored.id, 0, Long.MAX_VALUE)
                .filter { it.status == Measurement.Status.RESTORED }.ifEmpty { null }
        }
        assertTrue(restored.size >= 10)
        assertTrue(restored.all { it.measurementType == Measurement.Type.TEMPERATURE && it.slot == 1 })
        assertEquals(26.0, restored.maxByOrNull { it.date }!!.value, 0.0)
    }
}
