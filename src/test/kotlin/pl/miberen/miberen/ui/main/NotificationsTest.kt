/*
 * Drives the notifications screen through MainActivity under Robolectric and checks both the list
 * and NotificationAndroidRepository after each step. The helpers open the add or edit dialog by
 * tapping, fill it through enter and reach list rows through row, which needs the row already laid
 * out, so each test first waits with awaitValue for the database or the holder. One test takes an
 * SMS recipient through a refused number, adding, ticking an alarm type, editing and deleting. The
 * other shows that an e-mail recipient is refused until GMAIL_LOGIN_CORRECT is set in the
 * preferences.
 */
package pl.miberen.miberen.ui.main

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.miberen.miberen.R
import pl.miberen.miberen.data.repository.notification.NotificationAndroidRepository
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.service.awaitValue
import pl.miberen.miberen.ui.main.notification.NotificationsKey
import pl.miberen.miberen.ui.main.notification.dialogs.EditNotificationDialog
import pl.miberen.miberen.utils.PersistenceConfiguration

/** Notifications screen: SMS and e-mail recipients with the alarm types each one gets. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * Read directly after each step, so assertions check what was stored and not only what the
     * list draws.
     */
    private val stored = NotificationAndroidRepository()

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.list)

    /**
     * The !! throws while the RecyclerView has no holder at that position yet, so callers wait for
     * the holder first.
     */
    private fun MainActivity.row(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    /** Types [recipient] into the open dialog and presses OK. */
    private fun enter(recipient: String, mail: Boolean = false): EditNotificationDialog {
        // Takes the newest dialog that is still showing, so a dialog kept open after a refused
        // entry is the one filled again.
        val dialog = shown<EditNotificationDialog>()
        if (mail) dialog.findViewById<android.view.View>(R.id.mail_selector)!!.tap()
        dialog.findViewById<EditText>(R.id.edit_recipient)!!.setText(recipient)
        // tap also idles the main looper, so the dialog's check of the entry has run when this
        // returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        return dialog
    }

    @Test
    fun `an SMS recipient is added, gets an alarm type, is edited and deleted`() {
        val activity = open(NotificationsKey())
        // Tapping the empty-list view is what opens the add dialog here.
        activity.findViewById<android.view.View>(R.id.empty).tap()

        // Too short for a phone number: the dialog stays with its error.
        val dialog = enter("12 34")
        assertTrue(dialog.isShowing)
        // The error is read from the TextInputLayout, not from the EditText.
        assertEquals(activity.getString(R.string.notifications_invalid_phone_number),
            dialog.findViewById<TextInputLayout>(R.id.layout_recipient)!!.error)

        // shown finds the dialog still open from the refused entry, so the dialog checked next is
        // the one this call closes.
        enter("+48 500 100 200")
        assertFalse(dialog.isShowing)
        // singleOrNull stays null until exactly one notification is stored, so a duplicate add
        // would also keep the wait going.
        val added = awaitValue { stored.getAll().singleOrNull() }
        // The spaces typed into the field are gone from the stored recipient.
        assertEquals(Notification.Type.PHONE to "+48500100200", added.type to added.recipient)
        // Waits for the first holder so that row(0) below does not throw.
        awaitValue { activity.list().findViewHolderForAdapterPosition(0) }
        assertEquals("+48500100200", activity.row(0).findViewById<TextView>(R.id.recipient).text)

        // Expanded, each alarm type has its box; ticking one stores it.
        activity.row(0).findViewById<android.view.View>(R.id.header).tap()
        // Position 1 is the first alarm-type row under the expanded recipient at position 0.
        val box = activity.row(1).findViewById<CheckBox>(R.id.alarm_child_checkbox)
        val type = added.alarms.keys.first()
        // Setting the opposite of the stored value makes sure the box changes, whichever way it
        // started.
        box.isChecked = !added.alarms.getValue(type)
        // takeIf gives null until the stored alarm matches the box, so the wait ends only once the
        // tick is saved.
        assertEquals(box.isChecked, awaitValue { stored.getAll().single().takeIf { it.alarms[type] == box.isChecked } }.alarms[type])

        // Long press: edit, then delete.
        activity.row(0).findViewById<android.view.View>(R.id.header).performLongClick()
        // After the long press the edit and delete icons are found in the activity, not in the
        // row.
        activity.findViewById<android.view.View>(R.id.edit_icon).tap()
        enter("+48 600 700 800")
        // Matches the new number, again without spaces, so the wait ends only after the edit is
        // saved.
        awaitValue { stored.getAll().singleOrNull { it.recipient == "+48600700800" } }
        activity.row(0).findViewById<android.view.View>(R.id.header).performLongClick()
        activity.findViewById<android.view.View>(R.id.delete_icon).tap()
        // takeIf turns false into null, so this waits until the delete has reached the database.
        awaitValue { stored.getAll().isEmpty().takeIf { it } }
        // The list hears of it on the main thread, after the database.
        awaitValue { activity.findViewById<android.view.View>(R.id.empty).isShown.takeIf { it } }
    }

    @Test
    fun `an e-mail recipient is taken only once the mail account is set`() {
        val activity = open(NotificationsKey())
        activity.findViewById<android.view.View>(R.id.empty).tap()
        val refused = shown<EditNotificationDialog>()
        refused.findViewById<android.view.View>(R.id.mail_selector)!!.tap()
        // Without GMAIL_LOGIN_CORRECT, choosing mail disables OK and sets an error at once, before
        // any text is typed.
        assertFalse(refused.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        assertNotNull(refused.findViewById<TextInputLayout>(R.id.layout_recipient)!!.error)
        // Dismissed so that the next add dialog is the only showing one for shown to find.
        refused.dismiss()

        // commit writes synchronously, so the next dialog already reads the flag.
        preferences.edit().putBoolean(PersistenceConfiguration.GMAIL_LOGIN_CORRECT, true).commit()
        activity.findViewById<android.view.View>(R.id.empty).tap()
        enter("ops@example.com", mail = true)
        // With the flag set, the same add path stores an EMAIL recipient unchanged.
        val added = awaitValue { stored.getAll().singleOrNull() }
        assertEquals(Notification.Type.EMAIL to "ops@example.com", added.type to added.recipient)
    }
}
