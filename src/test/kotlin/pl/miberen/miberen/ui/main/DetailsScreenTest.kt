/*
 * Drives MainActivity through Screens, from the sensors list into DetailsScreen for the one sensor
 * saved before each test, and finds its Thresholds, Charts and Export pages by view type. The
 * limits test enters rejected and accepted values in the dialogs, goes back, and waits for both
 * slots' saved thresholds. The chart test inserts three readings and reads the LineChart's points,
 * limit lines and x-axis labels. The export test sends a CSV and inspects the share intent and the
 * zip. It then checks that a binary sensor falls back to the full type, and that a failed export
 * shows a toast. @After stops the screens.
 */
package pl.miberen.miberen.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.textfield.TextInputLayout
import com.soywiz.klock.DateTime
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.miberen.miberen.R
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.FrequencyNormalizer
import pl.miberen.miberen.domain.formatLocal
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.ui.main.details.DetailsScreen
import pl.miberen.miberen.ui.main.details.pages.chart.Charts
import pl.miberen.miberen.ui.main.details.pages.chart.dialogs.ChartDialog
import pl.miberen.miberen.ui.main.details.pages.export.Export
import pl.miberen.miberen.ui.main.details.pages.limits.Thresholds
import pl.miberen.miberen.ui.main.readings.ReadingsScreen

/**
 * A saved sensor's details reached from the sensors list: its limits page edits and saves on
 * leaving, its charts page draws a slot's readings with the limit lines, its export page hands
 * the chosen export on to be shared.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsScreenTest {
    private val screens = Screens()
    private val thresholds = ThresholdAndroidRepository()
    private var sensorId = 0L
    private lateinit var saved: Sensor

    /** A reading a day and a half old, then two within the chart's default day (the second a triggered one at :59 s). */
    private val quarter = 15 * 60 * 1000L
    /**
     * Two hours before now, normalized to the 15-minute step, so it is the start of one chart
     * period.
     */
    private val periodStart = FrequencyNormalizer.normalize(DateTime.nowUnixLong() - 2 * 60 * 60 * 1000L, quarter)
    /**
     * 10 min 59 s (659 s) after periodStart, which is under 900 s, so it falls in the same
     * 15-minute period.
     */
    private val triggeredAt = periodStart + (10 * 60 + 59) * 1000L

    @Before
    fun sensorSaved() {
        // Saved through the same use case the app uses, which also creates the sensor's
        // thresholds. The second initial reading is a humidity one.
        saved = runBlocking {
            InsertSensorUseCase(Inline, Inline, thresholds, SensorAndroidRepository(), MeasurementAndroidRepository(), AndroidRepositoryTransaction())(
                InsertSensorUseCase.Params(sensor("0C:11:22:33:44:77").copy(name = "Cold room", lastSeenAt = DateTime.now()),
                    listOf(measurement(0, 2_000), measurement(0, 2_000, 2, Measurement.Type.HUMIDITY)))
            )
        }.sensor
        sensorId = saved.id
    }

    @After
    fun stop() = screens.stop()

    /**
     * Starts from the sensors list. tapSensor alone is reused to reopen the details after going
     * back.
     */
    private fun openDetails(): DetailsScreen {
        screens.start()
        return tapSensor()
    }

    private fun tapSensor(): DetailsScreen {
        // Waits up to 15 s for the list's first row, the only saved sensor. The idle that follows
        // lets the navigation finish before the screen is cast.
        screens.await(15_000) {
            screens.screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)?.itemView
        }.performClick()
        screens.idle()
        return screens.screen as DetailsScreen
    }

    /**
     * Depth-first search for the first view of the given type; the sequence stops at the first
     * match.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * Fills the latest dialog's field and presses OK. The dialog is returned so the caller can see
     * whether it stayed open (value rejected) or closed.
     */
    private fun enter(field: Int, text: String): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(field)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return dialog
    }

    @Test
    fun `limits refuse values out of range and are saved with the delay on leaving`() {
        val page = find(openDetails(), Thresholds::class.java)!!
        val list = page.findViewById<RecyclerView>(R.id.list)
        // Slot 1's upper temperature limit follows its section header.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // 2000 is out of range: the dialog stays open and its input layout shows the range error.
        val limit = enter(R.id.edit_threshold, "2000")
        assertTrue(limit.isShowing)
        assertEquals(screens.app.getString(R.string.threshold_dialog_error_range),
            limit.findViewById<TextInputLayout>(R.id.layout_threshold)!!.error)
        // Entered with a decimal comma; it is accepted and later read back as 21.5.
        enter(R.id.edit_threshold, "21,5")
        assertTrue(!limit.isShowing)

        // Scrolls to the last row, the delay row, so its view holder exists; idling lays it out.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        screens.idle()
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
            .findViewById<View>(R.id.edit_threshold_delay).performClick()
        // A delay of 3 is rejected and keeps the dialog open; 10 is accepted.
        assertTrue(enter(R.id.edit_threshold_delay, "3").isShowing)
        enter(R.id.edit_threshold_delay, "10")

        // Limits are saved only on leaving, so the test goes back to ReadingsScreen and then waits
        // for slot 1's upper limit to read 21.5.
        screens.activity.onBackPressed()
        screens.idle()
        assertTrue(screens.screen is ReadingsScreen)
        val saved = screens.await { thresholds.currentThreshold(sensorId, 1)?.takeIf { it.high == 21.5 } }
        assertEquals(10, saved.alarmDelayMinutes)
        // The delay applies to slot 2 as well, not only to the edited slot.
        assertEquals(10, thresholds.currentThreshold(sensorId, 2)!!.alarmDelayMinutes)
    }

    @Test
    fun `a slot's chart shows the readings of the day, the limit lines and each point's time`() {
        val limit = thresholds.currentThreshold(sensorId, 1)!!
        // A reading 36 hours old, a reading of 10 at periodStart, and a triggered reading of 12 at
        // triggeredAt, all linked to slot 1's limit.
        listOf(measurement(sensorId, DateTime.nowUnixLong() - 36 * 60 * 60 * 1000L, thresholdId = limit.id).copy(value = 5.0),
            measurement(sensorId, periodStart, thresholdId = limit.id).copy(value = 10.0),
            measurement(sensorId, triggeredAt, status = Measurement.Status.TRIGGERED, thresholdId = limit.id).copy(value = 12.0)
        ).forEach { MeasurementAndroidRepository().insert(it) }
        val page = find(openDetails(), Charts::class.java)!!
        page.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView.tap()
        // Waits until the dialog's chart has data set, since the chart fills after the dialog
        // opens.
        val chart = screens.await { shown<ChartDialog>().layout.findViewById<LineChart>(R.id.chart).takeIf { it.data != null } }

        // The old reading is out of range; the last value is drawn on to the end of its period.
        val points = chart.data.dataSets.flatMap { it.values }
        // The 36-hour-old reading is left out, and the last value repeats at the end of its
        // period, giving 10, 12, 12.
        assertEquals(listOf(10f, 12f, 12f), points.map { it.y })
        // Two limit lines, the upper limit first and then the lower one.
        assertEquals(listOf(limit.high.toFloat(), limit.low.toFloat()), chart.axisLeft.limitLines.map { it.limit })
        // The second point's x-axis label is the triggered reading's local time in the 24-hour
        // chart format.
        assertEquals(DateTime(triggeredAt).formatLocal(screens.app.getString(R.string.chart_datetime_format_24h)),
            chart.xAxis.valueFormatter.getFormattedValue(points[1].x, chart.xAxis))
    }

    @Test
    fun `export sends the chosen CSV to the address, a binary sensor is held to the full type, a failure is told`() {
        val page = find(openDetails(), Export::class.java)!!
        page.findViewById<View>(R.id.csv_format).performClick()
        page.findViewById<View>(R.id.full_type).performClick()
        page.findViewById<EditText>(R.id.edit_email).setText("office@example.com")
        // Sends with CSV, the full type and one address set; the share intent is collected from
        // the started activities below.
        page.findViewById<View>(R.id.send).tap()
        val share = screens.await {
            generateSequence { shadowOf(screens.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_SEND_MULTIPLE }
        }
        assertEquals(listOf("office@example.com"), share.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The CSV comes zipped in external storage, where the FileProvider shares from.
        val zip = File(Environment.getExternalStorageDirectory(), share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single().lastPathSegment!!)
        assertTrue(ZipFile(zip).use { it.entries().toList().single().name.endsWith(".csv") })

        // A short choice restored for a sensor that turned out binary falls back to full.
        screens.activity.onBackPressed()
        screens.idle()
        // Stores choice 3 and marks the sensor binary before reopening it, so the restored choice
        // meets a binary sensor.
        preferences.edit().putInt("manual_export_type", 3).commit()
        SensorAndroidRepository().update(saved.apply { feature = Sensor.Feature.BINARY })
        val binary = find(tapSensor(), Export::class.java)!!
        // For a binary sensor, the short option is disabled and full is checked instead.
        assertFalse(binary.findViewById<RadioButton>(R.id.short_type).isEnabled)
        assertTrue(binary.findViewById<RadioButton>(R.id.full_type).isChecked)

        // An export that fails (the sensor deleted meanwhile) says so.
        SensorAndroidRepository().delete(saved)
        binary.findViewById<EditText>(R.id.edit_email).setText("office@example.com")
        binary.findViewById<View>(R.id.send).tap()
        assertEquals(screens.app.getString(R.string.export_data_failed), screens.await { ShadowToast.getTextOfLatestToast() })
    }
}
