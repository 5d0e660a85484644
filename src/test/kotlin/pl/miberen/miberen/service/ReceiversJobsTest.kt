package pl.miberen.miberen.service

import android.app.Application
import android.content.Intent
import android.telephony.SmsMessage
import com.soywiz.klock.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.utils.Configuration
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/** The jobs BackgroundService's receivers start: SMS commands and the power supply. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiversJobsTest {
    private val jobs = Jobs()

    /** A received SMS as the radio hands it over: a GSM SMS-DELIVER PDU in 7-bit packing. */
    private fun sms(from: String, text: String): SmsMessage {
        val pdu = ByteArrayOutputStream()
        val digits = from.removePrefix("+")
        pdu.write(0); pdu.write(0x04); pdu.write(digits.length); pdu.write(0x91)
        (digits + if (digits.length % 2 == 1) "F" else "").chunked(2).forEach { pdu.write("${it[1]}${it[0]}".toInt(16)) }
        pdu.write(0); pdu.write(0)
        pdu.write(byteArrayOf(0x52, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00))
        pdu.write(text.length)
        var bits = 0L; var count = 0
        text.forEach { c ->
            bits = bits or (c.code.toLong() and 0x7F shl count); count += 7
            while (count >= 8) { pdu.write((bits and 0xFF).toInt()); bits = bits shr 8; count -= 8 }
        }
        if (count > 0) pdu.write(bits.toInt())
        return SmsMessage.createFromPdu(pdu.toByteArray(), "3gpp")
    }

    @Test
    fun statusRequestIsAnsweredWithEverySensorsReadings() {
        listOf("0C:00:00:00:00:01" to 4.5, "0C:00:00:00:00:02" to -18.0).forEach { (serial, value) ->
            val stored = jobs.sensors.insert(sensor(serial).apply { name = "Room $serial"; lastSeenAt = DateTime.now() })
            jobs.measurements.insert(measurement(stored.id, DateTime.now().unixMillisLong).copy(value = value))
        }

        jobs.receivedSmsManager.process(listOf(sms("+48600700800", " Miberen ")))

        val (to, text) = awaitValue { jobs.lastSms }
        assertEquals("+48600700800", to)
        assertTrue(text, text.contains("Room 0C:00:00:00:00:01") && text.contains("4.5 C"))
        assertTrue(text, text.contains("Room 0C:00:00:00:00:02") && text.contains("-18.0 C"))
    }

    @Test
    fun cancelCommandRemovesThatNumbersSmsNotifications() {
        jobs.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500100200"))
        jobs.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500999999"))

        jobs.receivedSmsManager.process(listOf(sms("+48600700800", "miberen cancel notification +48500100200")))

        assertEquals("+48600700800", awaitValue { jobs.lastSms }.first)
        assertEquals(listOf("+48500999999"), jobs.notifications.getAll().map { it.recipient })
    }

    @Test
    fun powerLossIsReportedOnlyAfterItsWait() {
        jobs.notifications.insert(Notification(type = Notification.Type.PHONE, recipient = "+48500100200"))
        val stored = jobs.sensors.insert(sensor("0C:00:00:00:00:01"))
        setPowerSupplyDelay(300)

        // Power back within the wait: nothing to report.
        jobs.powerSupplyReceiver.onReceive(jobs.app, Intent(Intent.ACTION_POWER_DISCONNECTED))
        jobs.powerSupplyReceiver.onReceive(jobs.app, Intent(Intent.ACTION_POWER_CONNECTED))
        Thread.sleep(600)
        assertNull(awaitValue { jobs.lastSms ?: Unit }.takeIf { it != Unit })

        jobs.powerSupplyReceiver.onReceive(jobs.app, Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertEquals("+48500100200", awaitValue { jobs.lastSms }.first)
        val event = awaitValue { jobs.events.getEventsForSensorInDateRange(stored.id, 0, Long.MAX_VALUE).firstOrNull() }
        assertEquals(Event.Type.POWER_LOST, event.type)
    }

    @After
    fun restorePowerSupplyDelay() = setPowerSupplyDelay(TimeUnit.MINUTES.toMillis(10))

    /** The wait is ten minutes; the test shortens the constant (a plain static field). */
    private fun setPowerSupplyDelay(ms: Long) {
        val field = Configuration::class.java.getDeclaredField("POWER_SUPPLY_NOTIFICATION_DELAY")
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        @Suppress("DEPRECATION")
        unsafe.putLong(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), ms)
    }
}
