/*
 * Runs the SDK's record download end to end under Robolectric, against a SensorStandIn sensor that
 * accepts GATT connections and answers request frames from its stored readings. Each test builds a
 * sensor and calls download, which starts the job through Miberen.connect and then blocks in await
 * while the main looper delivers the GATT callbacks. The test then checks the returned records or
 * error. setUp has to run first: it enables the shadowed adapter, grants BLUETOOTH_CONNECT and
 * starts the SDK.
 */
package pl.miberen.sdk.connection

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.miberen.sdk.Configuration
import pl.miberen.sdk.Miberen
import pl.miberen.sdk.silentLogger
import pl.miberen.sdk.startSdk
import pl.miberen.sdk.api.connection.Record
import pl.miberen.sdk.exceptions.DeviceIsBusyException
import pl.miberen.sdk.exceptions.InvalidCrcException
import pl.miberen.sdk.exceptions.InvalidEncryptionKeyException
import pl.miberen.sensors.SensorStandIn
import pl.miberen.sensors.SensorStandIn.Family

/** The download job as DataDownloadTask runs it, against a sensor played by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadJobTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        startSdk(Configuration.Builder(app).setLoggers(silentLogger))
    }

    /**
     * The sensor holds twelve temperature readings, oldest first, one every 600 s, one of them
     * negative. A null key gives a sensor without encryption. acceptConnections lets the SDK's
     * connectGatt to this address reach the sensor.
     */
    private fun sensor(key: String? = null) = SensorStandIn(Family.INSPECTOR_V4, "0C:11:22:33:44:55").apply {
        encryptionKey = key
        counter = 7
        periodSeconds = 600
        records += listOf(20.5, 21.0, 21.5, 22.0, 22.5, 23.0, 23.5, 24.0, 24.5, 25.0, 25.5, -3.2)
        acceptConnections()
    }

    /** Runs the main looper, where the GATT callbacks arrive, until the job has answered. */
    private fun <T> await(result: () -> T?): T {
        // Polls for up to 10 s of real time, because the answer appears only as queued main-looper
        // work runs. The first non-null result ends the wait.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no answer from the connection")
    }

    private fun download(sensor: SensorStandIn, key: String, timeoutSeconds: Int? = null): Any {
        // Set by whichever callback answers: a Throwable from the error callback, or the record
        // list.
        var outcome: Any? = null
        val builder = Miberen.connect(sensor.address).setErrorCallback { outcome = it }.setEncryptionKey(key)
        if (timeoutSeconds == null) builder.executeDownload { _, records -> outcome = records }
        else builder.executeDownload(timeoutSeconds) { _, records -> outcome = records }
        return await { outcome }
    }

    @Test
    fun downloadReturnsEachChannelsStoredRecordsInTimeOrder() {
        // The same checks run once unencrypted (empty key, sensor without a key) and once with the
        // same key on both sides.
        for (key in listOf("", "secret")) {
            // Channel codes 1, 2, 0 give temperature on channel 1 and humidity on channel 2, so
            // each of the twelve records also carries one humidity value from 40 to 51.
            val sensor = sensor(key.ifEmpty { null }).apply { channelCodes = byteArrayOf(1, 2, 0); humidityRecords += 40..51 }
            val before = System.currentTimeMillis()

            @Suppress("UNCHECKED_CAST")
            val records = download(sensor, key).let { it as? List<Record> ?: throw AssertionError("key '$key'", it as Throwable) }

            assertEquals(sensor.records, records.map { it.measurements[1]!!.get() as Double })
            assertEquals(sensor.humidityRecords, records.map { it.measurements[2]!!.get() })
            assertTrue(records.all { it.isValid })
            // Consecutive records are 600 s apart, the sensor's period, here in milliseconds.
            records.zipWithNext().forEach { (a, b) -> assertEquals(600_000L, b.timestamp - a.timestamp) }
            // The sensor's newest reading is 60 s old, so the last timestamp must fall between 61
            // s before the download began and 60 s before now.
            assertTrue(records.last().timestamp in before - 60_000 - 1_000..System.currentTimeMillis() - 60_000)
        }
    }

    @Test
    fun downloadPastACheckpointWaitsForContinue() {
        for (key in listOf("", "secret")) {
            // The sensor holds 1500 temperature-only readings at two bytes each, so ten records
            // fit a 20-byte chunk. It pauses after 100 chunks, which is 1000 records, so the
            // remaining 500 need exactly one continue (05).
            val sensor = sensor(key.ifEmpty { null }).apply { records.clear(); records += (0 until 1500).map { 20.0 + it % 50 / 10.0 } }

            @Suppress("UNCHECKED_CAST")
            val records = download(sensor, key, 120).let { it as? List<Record> ?: throw AssertionError("key '$key'", it as Throwable) }

            assertEquals(sensor.records, records.map { it.measurements[1]!!.get() as Double })
            // Requests are kept decrypted, so byte 1 is the command in the encrypted run too.
            assertEquals(1, sensor.requests.count { it[1] == 0x05.toByte() })
        }
    }

    @Test
    fun keyBusyAndCrcFaultsComeBackThroughTheErrorCallback() {
        // A keyed sensor answers status 0x08 to any unencrypted command except 0x12.
        assertTrue(download(sensor("secret"), "") is InvalidEncryptionKeyException)
        // A frame encrypted under a different key decrypts to bytes whose CRC fails, and the
        // sensor answers status 0x07.
        assertTrue(download(sensor("secret"), "guess") is InvalidCrcException)
        // A busy sensor answers status 0x0B to every command.
        assertTrue(download(sensor().apply { busy = true }, "") is DeviceIsBusyException)
        // The sensor flips the lowest bit of each reply's CRC.
        assertTrue(download(sensor().apply { corruptCrc = true }, "") is InvalidCrcException)
    }
}
