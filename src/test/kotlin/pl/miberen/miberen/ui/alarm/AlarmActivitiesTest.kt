/*
 * Runs three activities under Robolectric against the real Application and its database. The alarm
 * test saves a sensor with a reading of 30, lowers slot 1's upper limit to 25, and has the app's
 * alarm manager check it. It then opens AlarmActivity from the intent that check starts, checks
 * the listed sensor and slot reading, and expects Confirm followed by a pause to stop AlarmService
 * and empty the alarm cache. The other two tests check that ReportActivity turns the screen on and
 * finishes after three seconds, and that ComposeSmsActivity forwards to MainActivity as a new,
 * cleared task.
 */
package pl.miberen.miberen.ui.alarm

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soywiz.klock.DateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.miberen.miberen.Application
import pl.miberen.miberen.R
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.service.alarm.AlarmService
import pl.miberen.miberen.service.awaitValue
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.report.ReportActivity
import pl.miberen.miberen.ui.sms.ComposeSmsActivity
import java.util.concurrent.TimeUnit

/** The activities started from outside MainActivity: the alarm, the report wake-up and the SMS entry. */
@RunWith(RobolectricTestRunner::class)
class AlarmActivitiesTest {
    /**
     * The manifest's Application, whose component injects the activity used below to reach the
     * app's graph.
     */
    private val app = RuntimeEnvironment.getApplication() as Application

    @Test
    fun `the alarm lists the sensor over its limit and Confirm stops the sound and clears it`() {
        val thresholds = ThresholdAndroidRepository()
        val measurements = MeasurementAndroidRepository()
        // The sensor is marked as seen now, and its single reading is set to 30.0.
        val saved = runBlocking {
            InsertSensorUseCase(Inline, Inline, thresholds, SensorAndroidRepository(), measurements, AndroidRepositoryTransaction())(
                InsertSensorUseCase.Params(sensor("0C:11:22:33:44:55").apply { lastSeenAt = DateTime.now() },
                    listOf(measurement(0, 2_000).copy(value = 30.0)))
            ).sensor
        }
        // Lowers slot 1's upper limit to 25, so the stored 30.0 is over it.
        thresholds.currentThreshold(saved.id, 1)!!.let { thresholds.update(it.apply { high = 25.0 }) }
        // The limits check's alarm (BackgroundService's AlarmManager from the app's graph).
        val graph = Robolectric.buildActivity(AlarmActivity::class.java).get().also { app.component.inject(it) }
        // The check runs on the sensor's last non-restored readings and starts AlarmActivity
        // without blocking, so the next line waits for that intent.
        graph.alarmManager.check(saved, measurements.getLastNonRestoredMeasurementsForSensor(saved.id))
        val intent = awaitValue { shadowOf(app).nextStartedActivity }

        // Opened with the intent the check produced, as the system would open it.
        val controller = Robolectric.buildActivity(AlarmActivity::class.java, intent).setup()
        val activity = controller.get()
        // Drains the queue of started services and expects AlarmService among them.
        assertTrue(AlarmService::class.java.name in generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className })
        // Waits until the list has bound its first row. The nested slots list is awaited
        // separately, because it binds after its parent row.
        val item = awaitValue { activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("Sensor 0C:11:22:33:44:55", item.findViewById<TextView>(R.id.name).text)
        awaitValue { item.findViewById<RecyclerView>(R.id.slots).findViewHolderForAdapterPosition(0) }
        val slot = item.findViewById<RecyclerView>(R.id.slots).findViewHolderForAdapterPosition(0)!!.itemView as TextView
        // The slot's text must contain the reading of 30 that went over the limit.
        assertTrue(slot.text.toString(), slot.text.contains("30"))

        activity.findViewById<View>(R.id.confirm).performClick()
        controller.pause()
        // After Confirm and a pause, AlarmService is the next stopped service and the cache holds
        // no sensor ids.
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(activity.alarmCache.sensorIds.isEmpty())
    }

    @Test
    fun `the report activity wakes the screen for three seconds`() {
        val activity = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        // The window must carry FLAG_TURN_SCREEN_ON.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON != 0)
        // Advances the main looper's clock by 3 s, running the tasks posted with that delay, after
        // which the activity is finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `composing an SMS opens the main activity in a new task`() {
        // A SENDTO intent with no data is enough to trigger the forward.
        val activity = Robolectric.buildActivity(ComposeSmsActivity::class.java, Intent(Intent.ACTION_SENDTO)).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The flags must be exactly NEW_TASK | CLEAR_TASK, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
    }
}
