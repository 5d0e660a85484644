/*
 * Runs the SDK scanner against SensorStandIn sensors, whose advertisements go straight to the
 * ScanCallback the scanner registered with the shadowed BluetoothLeScanner. Each test builds a
 * scanner with scanner(), which starts the SDK first. It then calls scan, advertises, lets time
 * pass with later() and stops. Reported devices collect in found and errors in errors; both lists
 * are new for each test instance. The @Before step turns on Bluetooth, location and the GPS
 * provider and grants fine location. A test that wants the radio off switches it back off before
 * building the scanner.
 */
package pl.miberen.sdk.scan

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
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
import pl.miberen.sdk.api.Logger
import pl.miberen.sdk.api.measurement.Measurement
import pl.miberen.sdk.api.scan.Device
import pl.miberen.sdk.api.scan.ScanMode
import pl.miberen.sdk.api.scan.Scanner
import pl.miberen.sdk.exceptions.BluetoothDisabledException
import pl.miberen.sensors.SensorStandIn
import pl.miberen.sensors.SensorStandIn.Family
import java.time.Duration

/**
 * The scan job as the app runs it (Miberen.with(...), then Miberen.scanner()), with sensors
 * played by the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanJobTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val found = mutableListOf<Device>()
    private val errors = mutableListOf<Throwable>()

    @Before
    fun radioAndLocationOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Builds a scanner with an empty allowed-sensor list, the given encryption keys, low-latency
     * mode and a callback interval of 28. Errors go to errors.
     */
    private fun scanner(keys: Map<String, String> = emptyMap()): Scanner {
        startSdk(Configuration.Builder(app).setLoggers(silentLogger))
        return Miberen.scanner()
            .setErrorCallback { errors += it }
            .setAllowedSensors(emptyList())
            .setEncryptionKeys(keys)
            .setScanMode(ScanMode.SCAN_MODE_LOW_LATENCY)
            .setCallbacksInterval(28)
            .build()
    }

    /** The validators read the wall clock, which Robolectric does not move for SDK classes. */
    private fun later() {
        // 3.1 s of real time moves the wall clock past the 3 s window named at the logger's repeat
        // advertisement. Idling the main looper for 4 s then runs the work queued within that
        // span.
        Thread.sleep(3_100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    @Test
    fun scanReportsNearbySensorsWithTheirMeasurements() {
        val inspector = SensorStandIn(Family.INSPECTOR_V4, "0C:11:22:33:44:55", "Inspector").apply {
            temperature = 23.4; humidity = 55; counter = 12; channelCodes = byteArrayOf(1, 2, 0)
        }
        val logger = SensorStandIn(Family.LOGGER_E1, "E1:33:00:00:00:07", "Logger").apply {
            temperature = -4.25; humidity = 81
        }
        val scanner = scanner()
        // scan returns true once the scan starts; devices then arrive in the lambda.
        assertTrue(scanner.scan { found += it })

        inspector.advertise()
        logger.advertise()
        later()
        // A logger's reading counts once the same payload is heard again after the 3 s window.
        logger.advertise()
        scanner.stop()

        // Addresses come back in the order they were reported. The logger comes second because its
        // reading counts only after the repeat.
        assertEquals(listOf("0C:11:22:33:44:55", "E1:33:00:00:00:07"), found.map { it.address })
        val v4 = found[0].measurements
        // V4 measurements are keyed by channel number: codes 1, 2, 0 put temperature on channel 1
        // and humidity on channel 2.
        assertEquals(23.4, v4[1]!!.get() as Double, 1e-9)
        assertEquals(55, v4[2]!!.get())
        // Counter and battery status come from the advertisement. Flag 0x01 is set because
        // batteryOk defaults to true.
        assertEquals(12, found[0].counter)
        assertEquals(Device.BatteryStatus.OK, found[0].batteryStatus)
        // Logger measurements are looked up by type instead. -4.25 is advertised little-endian as
        // round(-425) + 32767 = 32342.
        val e1 = found[1].measurements.values.associateBy { it.type }
        assertEquals(-4.25, e1[Measurement.Type.TEMPERATURE]!!.get() as Double, 1e-9)
        assertEquals(81, e1[Measurement.Type.HUMIDITY]!!.get())
        assertTrue(errors.isEmpty())
    }

    @Test
    fun eachFamilyIsDecodedAndForeignOrBrokenAdvertisementsAreSkipped() {
        // This sensor's signature carries a CRC that is one off from the right one.
        val broken = SensorStandIn(Family.INSPECTOR_V4, "0C:00:00:00:00:01").apply { corruptCrc = true }
        // Advertised under company id 0x004C instead of 620.
        val foreign = SensorStandIn(Family.INSPECTOR_V4, "0C:00:00:00:00:02").apply { companyId = 0x004C }
        // E0 sends its payload as service data under 0xF101.
        val e0 = SensorStandIn(Family.LOGGER_E0, "E0:00:00:00:00:03").apply { temperature = 5.5 }
        // EF sends service data under 0x6025, plus a manufacturer payload that carries its serial.
        val ef = SensorStandIn(Family.INSPECTOR_EF, "D4:00:00:00:00:04").apply { temperature = -1.25 }
        val scanner = scanner()
        scanner.scan { found += it }

        // Every sensor advertises both before and after the window, so only decoding or filtering
        // can keep one out of found.
        listOf(broken, foreign, e0, ef).forEach { it.advertise() }
        later()
        listOf(broken, foreign, e0, ef).forEach { it.advertise() }
        scanner.stop()

        // The EF reports the serial from its payload, not its Bluetooth address.
        assertEquals(listOf("E0:00:00:00:00:03", "D400000000040000"), found.map { it.address })
        // Each of these two families reports exactly one measurement, its temperature.
        assertEquals(5.5, found[0].measurements.values.single().get() as Double, 1e-9)
        assertEquals(-1.25, found[1].measurements.values.single().get() as Double, 1e-9)
    }

    @Test
    fun bluetoothOffComesBackThroughTheErrorCallback() {
        // Switched off after the @Before step and before the scanner is built, so scan meets a
        // disabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val scanner = scanner()

        assertEquals(false, scanner.scan { found += it })
        // Exactly one error arrives, through the callback, while scan returns false.
        assertTrue(errors.single() is BluetoothDisabledException)
    }
}
