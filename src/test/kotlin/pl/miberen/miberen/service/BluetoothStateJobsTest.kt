package pl.miberen.miberen.service

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.miberen.miberen.service.bluetooth.BluetoothService
import pl.miberen.miberen.utils.Configuration
import pl.miberen.sdk.constants.SdkConstants
import pl.miberen.sensors.SensorStandIn
import java.time.Duration

/** BluetoothService keeping its scan alive: the adapter's state changes, a stalled scan, the adapter check. */
@RunWith(RobolectricTestRunner::class)
class BluetoothStateJobsTest {
    private val started = Started()
    private val standIn = SensorStandIn(SensorStandIn.Family.INSPECTOR_V4, "0C:11:22:33:44:55", "Cold room")
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val scanCallbacks get() = shadowOf(adapter.bluetoothLeScanner).scanCallbacks

    private var sensorId = 0L

    @Before
    fun sensorSaved() {
        sensorId = started.saveSensor(standIn.address)
    }

    @After
    fun stop() = started.stop()

    @Test
    fun stalledScanIsStoppedAndRestartedThroughTheAdapterTurnedOffAndOn() {
        // The adapter check stays out of this test's way.
        started.shorten(Configuration::class.java, "BLUETOOTH_CHECK_TASK_INITIAL_DELAY", 600_000)
        started.start(BluetoothService::class.java)
        awaitValue { scanCallbacks.ifEmpty { null } }

        // No advertisement within the SDK's limit: the scan is stopped and the adapter turned off.
        val limit = SdkConstants.NO_CALLBACK_TIMEOUT
        started.shorten(SdkConstants::class.java, "NO_CALLBACK_TIMEOUT", 0)
        Thread.sleep(10)
        // The watchdog checks every 30 s of the looper's clock, counted from the scan's last (re)start.
        for (second in 1..180) {
            if (scanCallbacks.isEmpty() && !adapter.isEnabled) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        awaitValue { scanCallbacks.isEmpty().takeIf { it && !adapter.isEnabled } }
        // Robolectric's adapter changes state without the system's ACTION_STATE_CHANGED, so the test
        // sends it: the service turns the adapter on again when it is off, and scans once it is on.
        started.broadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        assertTrue(adapter.isEnabled)
        started.broadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        awaitValue { scanCallbacks.ifEmpty { null } }
        // The SDK's limit back, so the watchdog leaves the restarted scan running.
        started.shorten(SdkConstants::class.java, "NO_CALLBACK_TIMEOUT", limit)
        // The SDK stopped the stalled scan, so only the restart hears the next advertisement.
        standIn.temperature = 12.5
        standIn.advertise()
        awaitValue { started.measurements.getLastNonRestoredMeasurementsForSensor(sensorId).firstOrNull { it.value == 12.5 } }
    }

    @Test
    fun adapterFoundOffIsTurnedBackOnByTheCheckTask() {
        started.shorten(Configuration::class.java, "BLUETOOTH_CHECK_TASK_INITIAL_DELAY", 0)
        started.shorten(Configuration::class.java, "BLUETOOTH_CHECK_TASK_PERIOD", 100)
        started.start(BluetoothService::class.java)

        shadowOf(adapter).setEnabled(false)
        awaitValue { adapter.isEnabled.takeIf { it } }
    }
}
