/*
 * Tests the sensors list against an app started by Screens, with a SensorStandIn advertising as
 * the sensor that is saved before each test. The setup stores that sensor with two measurements
 * through InsertSensorUseCase and raises one threshold's high limit, then each test starts
 * MainActivity and waits for the first row. Readings reach the row only through advertisements, so
 * advertiseUntil keeps advertising and idling until the row draws the expected state. Dialogs are
 * fetched through ShadowDialog and filled through enter. The tests cover the readings and the
 * over-limit colour, opening the details or the key dialog, and renaming and deleting behind the
 * app password.
 */
package pl.miberen.miberen.ui.main

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.ui.main.details.DetailsScreen
import pl.miberen.miberen.ui.main.dialogs.encryption.EncryptionKeyDialog
import pl.miberen.miberen.ui.main.readings.dialogs.DeleteConfirmDialog
import pl.miberen.miberen.ui.main.readings.dialogs.EditSensorNameDialog
import pl.miberen.miberen.ui.main.readings.dialogs.PasswordProtectDialog
import pl.miberen.sensors.SensorStandIn

/**
 * The sensors list from the start: a saved sensor shown with what the stand-in advertises, a tap
 * into its details or its key, and a long press behind the password to rename or delete it.
 */
@RunWith(RobolectricTestRunner::class)
class ReadingsScreenTest {
    /**
     * Starts the app, owns the services it started and gives the polling await that every wait in
     * this class uses.
     */
    private val screens = Screens()
    /**
     * Advertises under the same address the saved sensor is created with, so its readings land on
     * that sensor's row.
     */
    private val standIn = SensorStandIn(SensorStandIn.Family.INSPECTOR_V4, "0C:11:22:33:44:55")
    private val sensors = SensorAndroidRepository()
    private val thresholds = ThresholdAndroidRepository()
    private var sensorId = 0L

    /**
     * Destroys the services that Screens.start created, so their scans and timers do not run on
     * into the next test.
     */
    @After
    fun stop() = screens.stop()

    @Before
    fun coldRoomSavedWithAnUpperLimit() {
        val measurements = MeasurementAndroidRepository()
        // runBlocking waits for the use case, so the sensor exists before any screen starts.
        sensorId = runBlocking {
            // The sensor is saved with lastSeenAt set to now and two measurements, the second of
            // type HUMIDITY.
            InsertSensorUseCase(Inline, Inline, thresholds, sensors, measurements, AndroidRepositoryTransaction())(
                InsertSensorUseCase.Params(sensor(standIn.address).copy(name = "Cold room", lastSeenAt = com.soywiz.klock.DateTime.now()),
                    listOf(measurement(0, 2_000), measurement(0, 2_000, 2, Measurement.Type.HUMIDITY)))
            )
        }.sensor.id
        // Sets high = 25.0 on the threshold that currentThreshold returns for sensorId and 1, so
        // the 30.0 advertised later is over it; the !! fails the setup if none was created.
        thresholds.currentThreshold(sensorId, 1)!!.let { thresholds.update(it.apply { high = 25.0 }) }
    }

    /**
     * Waits up to await's timeout for the first holder, because the list fills only after the
     * database read.
     */
    private fun row(): View = screens.await {
        screens.screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)?.itemView
    }

    /** Advertises until the row shows what [drawn] looks for. */
    private fun advertiseUntil(drawn: (View) -> Boolean): View = screens.await {
        // counter goes up before each advertisement, so no two rounds send the same counter value.
        standIn.counter++
        standIn.advertise()
        // row() does its own waiting; takeIf then gives null until drawn holds, and the outer
        // await advertises again.
        row().takeIf(drawn)
    }

    /**
     * The cast throws if the newest dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun enter(dialog: AlertDialog, field: Int, text: String) {
        dialog.findViewById<EditText>(field)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles only once; callers that need a database result wait with screens.await afterwards.
        screens.idle()
    }

    @Test
    fun `a saved sensor shows each advertised reading, red over its limit`() {
        screens.start()
        // texts collects only visible, non-blank TextViews, so both the name and the address must
        // actually be shown.
        assertTrue(screens.texts(row()).containsAll(listOf("Cold room", standIn.address)))

        // Above the 25.0 high limit set in the setup.
        standIn.temperature = 30.0
        val slot = advertiseUntil { it.findViewById<TextView>(R.id.slot).text.contains("30.0") }.findViewById<TextView>(R.id.slot)
        // A reading over its limit is drawn in the measurement_exceeded_error colour.
        assertEquals(ContextCompat.getColor(screens.app, R.color.measurement_exceeded_error), slot.currentTextColor)
        // The slot's icon is its start drawable, tinted with the text.
        assertTrue(slot.compoundDrawablesRelative[0] != null)
    }

    @Test
    fun `a tap opens the details, or the key dialog while the key is missing or wrong`() {
        screens.start()
        // A sensor without encryption opens DetailsScreen, with its name as the title and its
        // address as the subtitle.
        row().performClick()
        screens.idle()
        assertTrue(screens.screen is DetailsScreen)
        assertEquals("Cold room", screens.title)
        assertEquals(standIn.address, screens.subtitle)

        // From here on the advertisements are encrypted, while the saved sensor has no key.
        standIn.encryptionKey = "0123456789ABCDEF"
        standIn.temperature = 4.5
        // A fresh start gives a new activity on the readings list for the encrypted case.
        screens.start()
        // Encrypted, with no key: the lock.
        advertiseUntil { it.findViewById<View>(R.id.image).isShown }.performClick()
        val keyDialog = dialog()
        assertTrue(keyDialog is EncryptionKeyDialog)
        // A blank key is refused and the dialog stays open.
        enter(keyDialog, R.id.edit_encryption_key, " ")
        assertTrue(keyDialog.isShowing)
        // A wrong key is taken by the dialog; only the later advertisements show it as wrong.
        enter(keyDialog, R.id.edit_encryption_key, "guess")
        // The default colour of this selector is the one the name takes while the key is wrong.
        val red = AppCompatResources.getColorStateList(screens.app, R.color.text_item_selector_red)!!.defaultColor
        advertiseUntil { it.findViewById<TextView>(R.id.name).currentTextColor == red }.performClick()
        // The wrong key is stored as INVALID_KEY, and the tap on the row has opened the key dialog
        // again.
        assertEquals(Sensor.EncryptionStatus.INVALID_KEY, sensors.getById(sensorId)!!.encryptionStatus)
        enter(dialog() as EncryptionKeyDialog, R.id.edit_encryption_key, "0123456789ABCDEF")
        // The right key: the readings again, with the encrypted mark.
        advertiseUntil { it.findViewById<View>(R.id.encrypted).isShown && screens.texts(it).any { text -> text.contains("4.5") } }
        // The right key is stored as ENABLED once the readings decode again.
        assertEquals(Sensor.EncryptionStatus.ENABLED, sensors.getById(sensorId)!!.encryptionStatus)
    }

    @Test
    fun `a long press behind the password renames, then deletes the sensor`() {
        // A password preference that is set makes the long press ask for it first.
        screens.preferences.edit().putString("password", "1234").commit()
        screens.start()

        row().performLongClick()
        val password = dialog()
        assertTrue(password is PasswordProtectDialog)
        // A wrong password keeps the dialog open.
        enter(password, R.id.edit_password, "9999")
        assertTrue(password.isShowing)
        enter(password, R.id.edit_password, "1234")
        // After the right password the edit icon shows in the activity.
        screens.activity.findViewById<View>(R.id.edit_icon).performClick()
        val rename = dialog()
        assertTrue(rename is EditSensorNameDialog)
        // An empty name is refused, with an error on its layout.
        enter(rename, R.id.edit_sensor_name, "")
        assertTrue(rename.findViewById<TextInputLayout>(R.id.layout_sensor_name)!!.error != null)
        enter(rename, R.id.edit_sensor_name, "Freezer")
        // takeIf keeps the wait going until the new name is stored.
        assertEquals("Freezer", screens.await { sensors.getById(sensorId)!!.name.takeIf { it == "Freezer" } })
        assertTrue(screens.texts(row()).contains("Freezer"))

        row().performLongClick()
        // Each long press asks for the password again.
        enter(dialog(), R.id.edit_password, "1234")
        screens.activity.findViewById<View>(R.id.delete_icon).performClick()
        val confirm = dialog()
        assertTrue(confirm is DeleteConfirmDialog)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // ifEmpty turns an empty list into true and leaves a non-empty list as it is, so takeIf
        // passes only once no sensor is left: an empty list gives true, a list with one sensor
        // gives null.
        screens.await { sensors.getAll().ifEmpty { true }.takeIf { it == true } }
        assertNull(sensors.getById(sensorId))
    }
}
