package pl.miberen.miberen.service

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.media.AudioManager
import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.service.alarm.AlarmService
import pl.miberen.miberen.service.background.BackgroundService
import pl.miberen.miberen.service.bluetooth.BluetoothService
import pl.miberen.miberen.ui.alarm.AlarmActivity
import pl.miberen.miberen.utils.EncryptionKeyPreferences
import pl.miberen.sensors.SensorStandIn

/**
 * The scan job and the limits job behind it, as the Application starts them: BluetoothService's
 * scan for saved sensors stores what the stand-in advertises and publishes it; BackgroundService's
 * listener checks it against the sensor's limits, sends the notices and opens the alarm.
 */
@RunWith(RobolectricTestRunner::class)
class ScanAndLimitsJobTest {
    private val started = Started()
    private val standIn = SensorStandIn(SensorStandIn.Family.INSPECTOR_V4, "0C:11:22:33:44:55", "Cold room")
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private var sensorId = 0L

    @Before
    fun sensorSavedWithALimitAndTwoRecipients() {
        sensorId = started.saveSensor(standIn.address)
        // Only the high value of slot 1 is set, so 30.0 is over it and 20.0 is not.
        started.thresholds.currentThreshold(sensorId, 1)!!.let { started.thresholds.update(it.apply { high = 25.0 }) }
        started.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500100200"))
        started.notifications.insert(Notification(type = Notification.Type.EMAIL, recipient = "ops@example.com"))
    }

    @After
    fun stop() = started.stop()

    /** Both services started; BluetoothService's start command scans for the saved sensor. */
    private fun startAndHear(temperature: Double) {
        started.start(BackgroundService::class.java)
        started.start(BluetoothService::class.java)
        awaitValue { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.ifEmpty { null } }
        hear(temperature)
    }

    private fun hear(temperature: Double) {
        standIn.temperature = temperature
        // The counter rises with every advertisement, including the second one in the delay test.
        standIn.counter++
        standIn.advertise()
    }

    @Test
    fun readingOverItsLimitIsStoredRaisesAlertEventSmsAndMailAndSoundsTheAlarm() {
        val audio = started.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        startAndHear(30.0)

        val sms = awaitValue { started.lastSms }
        assertEquals("+48500100200", sms.first)
        // The SMS names the sensor by its address and carries the value 30.0.
        assertTrue(sms.second, sms.second.contains("Sensor ${standIn.address}") && sms.second.contains("30.0"))
        // Stored from the scan, then marked by the limits check.
        awaitValue {
            started.measurements.getLastNonRestoredMeasurementsForSensor(sensorId)
                .firstOrNull { it.slot == 1 && it.value == 30.0 && it.status == Measurement.Status.TRIGGERED }
        }
        // The limits check keeps a TEMPERATURE alert for slot 1, looked up by that same type.
        assertEquals(Notification.AlarmType.TEMPERATURE, started.alerts.getBySensorAlarmTypeAndSlot(sensorId, Notification.AlarmType.TEMPERATURE, 1)!!.type)
        val event = awaitValue { started.events.getEventsForSensorInDateRange(sensorId, 0, Long.MAX_VALUE).firstOrNull() }
        assertEquals(Event.Type.TEMPERATURE_THRESHOLD_EXCEEDED, event.type)
        // Only the EMAIL recipient appears in the event's emails; the PHONE one gets the SMS.
        assertEquals(listOf("ops@example.com"), event.emails)
        val mail = awaitValue { started.mails.getAll().firstOrNull() }
        assertEquals("ops@example.com", mail.recipients)
        // The SMS text is normalized to plain characters; the mail keeps the unit's degree sign.
        assertTrue(mail.body, mail.body.contains("30.0 °C"))

        // The alarm screen opens and starts the sound, which ramps up from silence ...
        val opened = awaitValue { shadowOf(started.app).nextStartedActivity }
        assertEquals(AlarmActivity::class.java.name, opened.component!!.className)
        val alarm = Robolectric.buildActivity(AlarmActivity::class.java, opened).setup()
        val soundIntent = shadowOf(alarm.get()).nextStartedService
        assertEquals(AlarmService::class.java.name, soundIntent.component!!.className)
        // Every media the shadow player is given reports 30 s of length and no preparation delay,
        // so AlarmService can start playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30_000, 0) }
        val sound = Robolectric.buildService(AlarmService::class.java, soundIntent).create().startCommand(0, 1)
        // A volume above zero on the music stream shows the ramp has begun.
        awaitValue { audio.getStreamVolume(AudioManager.STREAM_MUSIC).takeIf { it > 0 } }
        // ... until it is confirmed.
        alarm.get().findViewById<android.view.View>(pl.miberen.miberen.R.id.confirm).performClick()
        alarm.pause()
        // Confirming and pausing the screen stops AlarmService; destroy then ends the service
        // built here.
        assertEquals(AlarmService::class.java.name, shadowOf(alarm.get()).nextStoppedService.component!!.className)
        sound.destroy()
    }

    @Test
    fun withADelayTheNoticeWaitsForTheFirstReadingPastIt() {
        // Notices for slot 1 wait five minutes after the alert opens.
        started.thresholds.currentThreshold(sensorId, 1)!!.let { started.thresholds.update(it.apply { alarmDelayMinutes = 5 }) }
        startAndHear(30.0)
        val alert = awaitValue { started.alerts.getBySensorAlarmTypeAndSlot(sensorId, Notification.AlarmType.TEMPERATURE, 1) }
        // Time for a notice to go out if the delay were ignored.
        Thread.sleep(300)
        assertNull(started.lastSms)
        assertTrue(started.mails.getAll().isEmpty())

        // Five minutes on, the sensor is still over its limit.
        started.alerts.update(alert.copy(date = DateTime.now() - 6.minutes))
        hear(31.0)

        assertEquals("+48500100200", awaitValue { started.lastSms }.first)
        assertEquals(1, awaitValue { started.mails.getAll().ifEmpty { null } }.size)
    }

    @Test
    fun aSensorWhoseKeyIsKeptButAdvertisesUnencryptedRaisesTheEncryptionAlert() {
        EncryptionKeyPreferences(started.app).putEncryptionKey(standIn.address, "secret")
        startAndHear(20.0)

        awaitValue { started.alerts.getBySensorAndAlarmType(sensorId, Notification.AlarmType.ENCRYPTION) }
        val event = awaitValue { started.events.getEventsForSensorInDateRange(sensorId, 0, Long.MAX_VALUE).firstOrNull() }
        assertEquals(Event.Type.ENCRYPTION_OFF, event.type)
    }
}
