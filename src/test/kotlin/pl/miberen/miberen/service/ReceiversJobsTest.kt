/*
 * Starts BackgroundService before each test and drives its receivers with broadcasts: hand-built
 * incoming SMS intents, and power connected and disconnected intents. Replies show up in
 * started.lastSms as a number and text pair, and stored events, notifications and sensors are read
 * back through the repositories on started. The SMS tests check the status reply and the cancel
 * command. The power tests check the delayed report, and that a failed send leaves the stored
 * event and no uncaught exception.
 */
package pl.miberen.miberen.service

import android.content.Intent
import android.provider.Telephony
import android.telephony.TelephonyManager
import com.soywiz.klock.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowTelephony
import org.robolectric.util.ReflectionHelpers
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.service.background.BackgroundService
import pl.miberen.miberen.utils.Configuration
import java.io.ByteArrayOutputStream

/** The jobs BackgroundService's receivers start: SMS commands and the power supply. */
@RunWith(RobolectricTestRunner::class)
class ReceiversJobsTest {
    private val started = Started()

    @Before
    fun startBackgroundService() {
        started.start(BackgroundService::class.java)
    }

    @After
    fun stop() = started.stop()

    /** A received SMS as the radio hands it over: a GSM SMS-DELIVER PDU in 7-bit packing. */
    private fun sms(action: String, from: String, text: String): Intent {
        val pdu = ByteArrayOutputStream()
        val digits = from.removePrefix("+")
        // The address length byte counts digits, not bytes: 11 for 48600700800.
        pdu.write(0); pdu.write(0x04); pdu.write(digits.length); pdu.write(0x91)
        (digits + if (digits.length % 2 == 1) "F" else "").chunked(2).forEach { pdu.write("${it[1]}${it[0]}".toInt(16)) }
        pdu.write(0); pdu.write(0)
        pdu.write(byteArrayOf(0x52, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00))
        // The user data length counts characters (septets), not bytes.
        pdu.write(text.length)
        var bits = 0L; var count = 0
        // Each character's low 7 bits are added at the current bit offset, and full bytes are
        // emitted from the bottom. Nine characters make 63 bits, which give seven bytes here plus
        // one for the remaining 7 bits.
        text.forEach { c ->
            bits = bits or (c.code.toLong() and 0x7F shl count); count += 7
            while (count >= 8) { pdu.write((bits and 0xFF).toInt()); bits = bits shr 8; count -= 8 }
        }
        if (count > 0) pdu.write(bits.toInt())
        // The pdus extra holds one PDU, and format names it as 3GPP, the shape SMS intents carry.
        return Intent(action).putExtra("pdus", arrayOf<Any>(pdu.toByteArray())).putExtra("format", "3gpp")
    }

    @Test
    fun statusRequestIsAnsweredWithEverySensorsReadings() {
        listOf("0C:00:00:00:00:01" to 4.5, "0C:00:00:00:00:02" to -18.0).forEach { (serial, value) ->
            val stored = started.sensors.insert(sensor(serial).apply { name = "Room $serial"; lastSeenAt = DateTime.now() })
            started.measurements.insert(measurement(stored.id, DateTime.now().unixMillisLong).copy(value = value))
        }

        // The spaces around the command still get a reply.
        started.broadcast(sms(Telephony.Sms.Intents.SMS_RECEIVED_ACTION, "+48600700800", " Miberen "))

        val (to, text) = awaitValue { started.lastSms }
        assertEquals("+48600700800", to)
        assertTrue(text, text.contains("Room 0C:00:00:00:00:01") && text.contains("4.5 C"))
        assertTrue(text, text.contains("Room 0C:00:00:00:00:02") && text.contains("-18.0 C"))
    }

    @Test
    fun asTheDefaultSmsAppTheCancelCommandRemovesThatNumbersSmsNotifications() {
        started.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500100200"))
        started.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500999999"))
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(started.app.packageName)

        // The default SMS app takes SMS_DELIVER (its manifest receiver) and leaves SMS_RECEIVED.
        started.broadcast(sms(Telephony.Sms.Intents.SMS_RECEIVED_ACTION, "+48500999999", "miberen cancel notification +48500100200"))
        // Time for SMS_RECEIVED to be handled; no reply shows it was ignored.
        Thread.sleep(200)
        assertNull(started.lastSms)
        started.broadcast(sms(Telephony.Sms.Intents.SMS_DELIVER_ACTION, "+48500999999", "miberen cancel notification +48500100200"))

        assertEquals("+48500999999", awaitValue { started.lastSms }.first)
        // Only the notification for the number named in the command is removed; the sender's own
        // stays.
        assertEquals(listOf("+48500999999"), started.notifications.getAll().map { it.recipient })
    }

    @Test
    fun powerLossIsReportedOnlyAfterItsWait() {
        started.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500100200"))
        val stored = started.sensors.insert(sensor("0C:00:00:00:00:01"))
        // The wait is 300 ms here, so the 600 ms sleep below outlasts it.
        started.shorten(Configuration::class.java, "POWER_SUPPLY_NOTIFICATION_DELAY", 300)

        // Power back within the wait: nothing to report.
        started.broadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        started.broadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        Thread.sleep(600)
        // A missing SMS becomes Unit, so the block never yields null; takeIf turns Unit back into
        // null for the assertion.
        assertNull(awaitValue { started.lastSms ?: Unit }.takeIf { it != Unit })

        started.broadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertEquals("+48500100200", awaitValue { started.lastSms }.first)
        // The report also stores a POWER_LOST event against the saved sensor.
        val event = awaitValue { started.events.getEventsForSensorInDateRange(stored.id, 0, Long.MAX_VALUE).firstOrNull() }
        assertEquals(Event.Type.POWER_LOST, event.type)
    }

    @Test
    fun aPowerReportThatCannotBeSentIsLoggedWithoutEndingTheApp() {
        started.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500100200"))
        val stored = started.sensors.insert(sensor("0C:00:00:00:00:01"))
        val crashes = mutableListOf<Throwable>()
        // Collects any exception that reaches the top of a thread instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> crashes += error }
        // The radio's SMS service is gone (as on a tablet), and the handle cached to it is dropped:
        // the send fails after the event is stored.
        ShadowServiceManager.setServiceAvailability("isms", false)
        ReflectionHelpers.setStaticField(TelephonyManager::class.java, "sISms", null)

        started.broadcast(Intent(Intent.ACTION_POWER_CONNECTED))

        awaitValue { started.events.getEventsForSensorInDateRange(stored.id, 0, Long.MAX_VALUE).firstOrNull() }
        // Time for the send, which comes after the event, to fail.
        Thread.sleep(300)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
