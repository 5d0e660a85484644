package pl.miberen.miberen.service

import android.app.Application
import android.bluetooth.BluetoothAdapter
import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.device.scanner.AndroidBluetoothScanner
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.model.SensorWithMeasurements
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanForAllUseCase
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanUseCase
import pl.miberen.miberen.domain.usecase.bluetooth.StopBluetoothScanUseCase
import pl.miberen.miberen.domain.usecase.callback.ProcessSensorCallbackUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsUseCase
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.observable.ScanStatusObservable
import pl.miberen.miberen.observable.SearchSensorResultObservable
import pl.miberen.miberen.observable.SensorResult
import pl.miberen.miberen.service.bluetooth.BluetoothErrorHandler
import pl.miberen.miberen.service.bluetooth.BluetoothManager
import pl.miberen.miberen.service.bluetooth.ServiceScanManager
import pl.miberen.miberen.utils.EncryptionKeyPreferences
import pl.miberen.sdk.Miberen
import pl.miberen.sensors.SensorStandIn

/**
 * The scan job and the limits job behind it: BluetoothService's scan for saved sensors stores what
 * the stand-in advertises and publishes it; BackgroundService's listener checks it against the
 * sensor's limits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanAndLimitsJobTest {
    private val jobs = Jobs()
    private val standIn = SensorStandIn(SensorStandIn.Family.INSPECTOR_V4, "0C:11:22:33:44:55", "Cold room")
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private lateinit var scanManager: ServiceScanManager
    private var sensorId = 0L

    @Before
    fun sensorSavedWithALimitAndTwoRecipients() {
        jobs.startSdk()

        val inserted = InsertSensorUseCase(Inline, Inline, jobs.thresholds, jobs.sensors, jobs.measurements, jobs.transaction)
            .let { kotlinx.coroutines.runBlocking { it(InsertSensorUseCase.Params(sensor(standIn.address), listOf(measurement(0, 2_000), measurement(0, 2_000, 2, Measurement.Type.HUMIDITY)))) } }
        sensorId = inserted.sensor.id
        jobs.thresholds.currentThreshold(sensorId, 1)!!.let { jobs.thresholds.update(it.apply { high = 25.0 }) }
        jobs.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500100200"))
        jobs.notifications.insert(Notification(type = Notification.Type.EMAIL, recipient = "ops@example.com"))

        val scanner = AndroidBluetoothScanner(Miberen.scanner())
        scanManager = ServiceScanManager().apply {
            boundSensorResultObservable = jobs.boundSensorResults
            searchSensorResultObservable = SearchSensorResultObservable()
            preferences = jobs.preferences
            scanStatusObservable = ScanStatusObservable()
            getSensorsUseCase = GetSensorsUseCase(Inline, Inline, jobs.sensors)
            encryptionKeyPreferences = EncryptionKeyPreferences(jobs.app)
            bluetoothErrorHandler = BluetoothErrorHandler(BluetoothManager(adapter))
            processCallbackSensorUseCase = ProcessSensorCallbackUseCase(
                Inline, Inline, jobs.sensors, jobs.measurements, jobs.thresholds, jobs.transaction, jobs.cache
            )
            startBluetoothScanUseCase = StartBluetoothScanUseCase(Inline, Inline, scanner)
            stopBluetoothScanUseCase = StopBluetoothScanUseCase(Inline, Inline, scanner)
            startBluetoothScanForAllUseCase = StartBluetoothScanForAllUseCase(Inline, Inline, scanner)
        }
        // BackgroundService.registerSensorResultObservable
        jobs.boundSensorResults.register(this) {
            if (it is SensorResult.Success) jobs.notificationManager.check(it.sensor, it.measurements)
        }
    }

    /** BluetoothService.onStartCommand's scan, then one advertisement at [temperature]. */
    private fun scanAndHear(temperature: Double) {
        scanManager.startScan(ServiceScanManager.ScanType.SAVED, true)
        awaitValue { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.ifEmpty { null } }
        hear(temperature)
    }

    private fun hear(temperature: Double) {
        standIn.temperature = temperature
        standIn.counter++
        standIn.advertise()
    }

    @Test
    fun readingOverItsLimitIsStoredAndRaisesAlertEventSmsAndMail() {
        scanAndHear(30.0)

        val sms = awaitValue { jobs.lastSms }
        assertEquals("+48500100200", sms.first)
        assertTrue(sms.second, sms.second.contains("Sensor ${standIn.address}") && sms.second.contains("30.0"))
        // Stored from the scan, then marked by the limits check.
        awaitValue {
            jobs.measurements.getLastNonRestoredMeasurementsForSensor(sensorId)
                .firstOrNull { it.slot == 1 && it.value == 30.0 && it.status == Measurement.Status.TRIGGERED }
        }
        assertEquals(Notification.AlarmType.TEMPERATURE, jobs.alerts.getBySensorAlarmTypeAndSlot(sensorId, Notification.AlarmType.TEMPERATURE, 1)!!.type)
        val event = awaitValue { jobs.events.getEventsForSensorInDateRange(sensorId, 0, Long.MAX_VALUE).firstOrNull() }
        assertEquals(Event.Type.TEMPERATURE_THRESHOLD_EXCEEDED, event.type)
        assertEquals(listOf("ops@example.com"), event.emails)
        val mail = awaitValue { jobs.mails.getAll().firstOrNull() }
        assertEquals("ops@example.com", mail.recipients)
        // The SMS text is normalized to plain characters; the mail keeps the unit's degree sign.
        assertTrue(mail.body, mail.body.contains("30.0 °C"))
    }

    @Test
    fun withADelayTheNoticeWaitsForTheFirstReadingPastIt() {
        jobs.thresholds.currentThreshold(sensorId, 1)!!.let { jobs.thresholds.update(it.apply { alarmDelayMinutes = 5 }) }
        scanAndHear(30.0)
        val alert = awaitValue { jobs.alerts.getBySensorAlarmTypeAndSlot(sensorId, Notification.AlarmType.TEMPERATURE, 1) }
        Thread.sleep(300)
        assertNull(jobs.lastSms)
        assertTrue(jobs.mails.getAll().isEmpty())

        // Five minutes on, the sensor is still over its limit.
        jobs.alerts.update(alert.copy(date = DateTime.now() - 6.minutes))
        hear(31.0)

        assertEquals("+48500100200", awaitValue { jobs.lastSms }.first)
        assertEquals(1, awaitValue { jobs.mails.getAll().ifEmpty { null } }.size)
    }
}
