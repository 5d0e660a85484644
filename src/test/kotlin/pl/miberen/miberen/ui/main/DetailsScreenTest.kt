package pl.miberen.miberen.ui.main

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pl.miberen.miberen.R
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.ui.main.details.DetailsScreen
import pl.miberen.miberen.ui.main.details.pages.limits.Thresholds
import pl.miberen.miberen.ui.main.readings.ReadingsScreen

/**
 * A saved sensor's details reached from the sensors list: its limits page edits and saves on
 * leaving.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsScreenTest {
    private val screens = Screens()
    private val thresholds = ThresholdAndroidRepository()
    private var sensorId = 0L

    @Before
    fun sensorSaved() {
        sensorId = runBlocking {
            InsertSensorUseCase(Inline, Inline, thresholds, SensorAndroidRepository(), MeasurementAndroidRepository(), AndroidRepositoryTransaction())(
                InsertSensorUseCase.Params(sensor("0C:11:22:33:44:77").copy(name = "Cold room", lastSeenAt = com.soywiz.klock.DateTime.now()),
                    listOf(measurement(0, 2_000), measurement(0, 2_000, 2, Measurement.Type.HUMIDITY)))
            )
        }.sensor.id
    }

    private fun openDetails(): DetailsScreen {
        screens.start()
        screens.await {
            screens.screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)?.itemView
        }.performClick()
        screens.idle()
        return screens.screen as DetailsScreen
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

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
        val limit = enter(R.id.edit_threshold, "2000")
        assertTrue(limit.isShowing)
        assertEquals(screens.app.getString(R.string.threshold_dialog_error_range),
            limit.findViewById<TextInputLayout>(R.id.layout_threshold)!!.error)
        enter(R.id.edit_threshold, "21,5")
        assertTrue(!limit.isShowing)

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        screens.idle()
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
            .findViewById<View>(R.id.edit_threshold_delay).performClick()
        assertTrue(enter(R.id.edit_threshold_delay, "3").isShowing)
        enter(R.id.edit_threshold_delay, "10")

        screens.activity.onBackPressed()
        screens.idle()
        assertTrue(screens.screen is ReadingsScreen)
        val saved = screens.await { thresholds.currentThreshold(sensorId, 1)?.takeIf { it.high == 21.5 } }
        assertEquals(10, saved.alarmDelayMinutes)
        assertEquals(10, thresholds.currentThreshold(sensorId, 2)!!.alarmDelayMinutes)
    }
}
