package pl.miberen.miberen.ui.main

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.miberen.miberen.R
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.ui.main.dialogs.encryption.EncryptionKeyDialog
import pl.miberen.miberen.ui.main.readings.ReadingsScreen
import pl.miberen.miberen.ui.main.search.SearchScreen
import pl.miberen.sensors.SensorStandIn

/**
 * Search from the start: the empty sensors list leads to the scan for all sensors; a tap on one the
 * stand-in advertises adds it (asking for its calibration date and reminder, as it gives none),
 * and it shows on the sensors list; an encrypted one asks for its key first.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val screens = Screens()
    private val standIn = SensorStandIn(SensorStandIn.Family.INSPECTOR_V4, "0C:11:22:33:44:66")
    private val sensors = SensorAndroidRepository()

    @After
    fun stop() = screens.stop()

    private fun openSearchAndHear(): View {
        screens.start()
        screens.activity.findViewById<View>(R.id.empty).performClick()
        screens.idle()
        assertTrue(screens.screen is SearchScreen)
        // The scan for all sensors restarts on its own thread; the stand-in advertises until it is heard.
        return screens.await {
            standIn.advertise()
            screens.screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)?.itemView
        }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun `a tapped sensor is added with the calibration date and reminder asked for`() {
        val row = openSearchAndHear()
        assertTrue(screens.texts(row).contains(standIn.address))
        row.findViewById<View>(R.id.item_sensor_search).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screens.idle()
        val picker = screens.activity.supportFragmentManager.findFragmentByTag("datePicker") as DatePickerDialog
        picker.view!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        screens.idle()

        val reminder = dialog()
        // No reminder chosen: the dialog stays and asks for one.
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(reminder.isShowing)
        assertEquals(screens.activity.getString(R.string.toast_select_value), ShadowToast.getTextOfLatestToast())
        reminder.findViewById<RadioButton>(R.id.two_years)!!.performClick()
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val saved = screens.await { sensors.getBySerial(standIn.address) }
        assertEquals(saved.calibrationDate!!.yearInt + 2, saved.calibrationReminderDate!!.yearInt)
        screens.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == screens.activity.getString(R.string.search_toast_added_sensor) } }

        screens.activity.onBackPressed()
        screens.idle()
        assertTrue(screens.screen is ReadingsScreen)
        val listed = screens.await {
            screens.screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)?.itemView
        }
        assertTrue(screens.texts(listed).contains(standIn.address))
    }

    /** Taps the row, which asks for the key, and enters [key]. */
    private fun enterKey(key: String) {
        screens.screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.item_sensor_search).performClick()
        val dialog = dialog()
        assertTrue(dialog is EncryptionKeyDialog)
        dialog.findViewById<EditText>(R.id.edit_encryption_key)!!.setText(key)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Advertises until the row shows, or hides, that the key is wrong. */
    private fun invalidKeyShown(shown: Boolean) = screens.await {
        standIn.counter++
        standIn.advertise()
        screens.screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)?.itemView
            ?.takeIf { it.findViewById<View>(R.id.invalid_key).isShown == shown }
    }

    @Test
    fun `an encrypted sensor asks for its key, shows a wrong one, and with the right one is added at its calibration date`() {
        standIn.encryptionKey = "secret"
        standIn.calibrationDay = 19_675
        openSearchAndHear()
        enterKey("guess")
        invalidKeyShown(true)
        enterKey("secret")
        invalidKeyShown(false).findViewById<View>(R.id.item_sensor_search).performClick()

        val saved = screens.await { sensors.getBySerial(standIn.address) }
        assertEquals(19_675L, Math.round(saved.calibrationDate!!.unixMillisDouble / 86_400_000))
    }
}
