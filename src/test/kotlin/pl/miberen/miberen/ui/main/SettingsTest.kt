/*
 * Tests the settings pages by opening MainActivity on SettingsKey and tapping rows by their title
 * strings, then checking preferences, repositories, Robolectric shadows and, for the mail account,
 * a local GreenMail SMTP server. settings taps a path of titles from the main page, tap needs
 * every row of the current page laid out, and pick clicks an entry in a list preference's dialog.
 * Each test first sets what its page needs, such as granted permissions, an operator name or
 * GMAIL_LOGIN_CORRECT, and waits with awaitValue where the result arrives later. The @After method
 * stops the SMTP server if a test started one.
 */
package pl.miberen.miberen.ui.main

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.telephony.TelephonyManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.textfield.TextInputLayout
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import pl.miberen.miberen.R
import pl.miberen.miberen.data.repository.mail.MailAndroidRepository
import pl.miberen.miberen.data.repository.measurementfrequency.MeasurementFrequencyAndroidRepository
import pl.miberen.miberen.service.awaitValue
import pl.miberen.miberen.ui.main.settings.SettingsKey
import pl.miberen.miberen.ui.main.settings.dialogs.CheckAccountBalanceDialog
import pl.miberen.miberen.ui.main.settings.dialogs.ErrorLogDialog
import pl.miberen.miberen.ui.main.settings.dialogs.ExportSettingsDialog
import pl.miberen.miberen.ui.main.settings.dialogs.GmailDialog
import pl.miberen.miberen.ui.main.settings.dialogs.PasswordSettingsDialog
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.PersistenceConfiguration

/** Settings pages reached from the settings screen's main page, each with its dialogs. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The Robolectric application, used to reach system services and their shadows.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the mail account test sets this; null means there is no server to stop.
     */
    private var smtp: GreenMail? = null

    @After
    fun stopSmtp() {
        smtp?.stop()
    }

    /**
     * The current page is the fragment in R.id.content; the cast throws if it is not a
     * PreferenceFragmentCompat.
     */
    private fun MainActivity.page() =
        supportFragmentManager.findFragmentById(R.id.content) as PreferenceFragmentCompat

    /** Taps the row of the current settings page titled [title]. */
    private fun MainActivity.tap(title: Int) {
        val list = page().listView
        // Every row must already have a laid-out holder or the !! throws, and first throws if no
        // title matches, for example a title that belongs to another page.
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(android.R.id.title)?.text == getString(title) }
        // tap idles the main looper, so the subpage or dialog is in place when this returns.
        row.tap()
    }

    /**
     * Taps each title in order, one page deeper per title; settings(R.string.settings_general)
     * lands on the general page.
     */
    private fun settings(vararg path: Int) = open(SettingsKey()).apply { path.forEach { tap(it) } }

    /** Picks [entry] in the list preference's dialog that the tap opened. */
    private fun pick(entry: String) {
        // The newest showing AlertDialog is the one that the list preference tap opened.
        val dialog = shown<AlertDialog>()
        val list = dialog.listView
        // Entries are matched by the text they show, so a changed label makes first throw here.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == entry }
        // getChildAt(position) takes the child at that index, which matches the adapter position
        // only while the list starts at its first entry.
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        idle()
    }

    /**
     * current is null when no password is set yet, and that field is then left as it is; the
     * confirmation always repeats new.
     */
    private fun PasswordSettingsDialog.enter(current: String?, new: String) {
        current?.let { findViewById<EditText>(R.id.edit_password_current)!!.setText(it) }
        findViewById<EditText>(R.id.edit_password_new)!!.setText(new)
        findViewById<EditText>(R.id.edit_password_confirm)!!.setText(new)
        getButton(DialogInterface.BUTTON_POSITIVE).tap()
    }

    @Test
    fun `the app password is set with 4 to 6 characters and cleared`() {
        val activity = settings(R.string.settings_general)
        activity.tap(R.string.settings_password_title)
        val dialog = shown<PasswordSettingsDialog>()
        // Three characters are refused: the dialog stays, with an error under the new password.
        dialog.enter(null, "123")
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<TextInputLayout>(R.id.layout_password_new)!!.error)
        dialog.enter(null, "1234")
        assertFalse(dialog.isShowing)
        // Four characters are accepted and stored under PREFERENCE_KEY.
        assertEquals("1234", preferences.getString(PasswordSettingsDialog.PREFERENCE_KEY, null))

        activity.tap(R.string.settings_password_title)
        // Giving the current password with an empty new one stores an empty string, not null.
        shown<PasswordSettingsDialog>().enter("1234", "")
        assertEquals("", preferences.getString(PasswordSettingsDialog.PREFERENCE_KEY, null))
    }

    @Test
    fun `the SIM balance check calls the operator's code`() {
        // The balance dialog gets its code for this operator name, and the CALL_PHONE grant lets
        // the call be started.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Orange")
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val activity = settings(R.string.settings_general)
        activity.tap(R.string.settings_check_balance_dialog_title)
        shown<CheckAccountBalanceDialog>().getButton(DialogInterface.BUTTON_POSITIVE).tap()

        // OK in the dialog starts an ACTION_CALL intent whose scheme-specific part is the code
        // that was dialled.
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to "*124#", call.action to call.data!!.schemeSpecificPart)
    }

    @Test
    fun `alarm suspend and repeat intervals are stored, off logged as off`() {
        val activity = settings(R.string.settings_alarms)
        activity.tap(R.string.settings_alarms_suspend)
        pick("Off")
        activity.tap(R.string.settings_alarms_repeat_notification)
        pick("15 minutes")

        // Off is stored as -1 and 15 minutes as 15, both as strings.
        assertEquals("-1" to "15", preferences.getString("alarms_suspend", null) to preferences.getString("alarms_repeat_notification", null))
        // The last FirebaseAnalytics log line ends with =false after Off was picked.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg.endsWith("=false"))
    }

    @Test
    fun `the measurement frequency is stored for the scans`() {
        val activity = settings(R.string.settings_export)
        activity.tap(R.string.settings_measurement_frequency)
        pick("30 minutes")

        // The choice is stored both as a string preference and, through the repository, as the
        // number 30 that getLast returns.
        assertEquals("30", preferences.getString("measurement_frequency", null))
        assertEquals(30, awaitValue { MeasurementFrequencyAndroidRepository().getLast() }.value)
    }

    @Test
    fun `the mail account is kept once its test mail reaches the server`() {
        // Port 0 lets the server take any free port, which is read back through server.smtp.port.
        val server = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)).apply {
            start()
            setUser("inspector@example.com", "inspector@example.com", "secret")
        }.also { smtp = it }
        // Points the app's SMTP settings at the local server, with SSL turned off.
        preferences.edit().putString(Configuration.SMTP_HOST_KEY, "127.0.0.1").putInt(Configuration.SMTP_PORT_KEY, server.smtp.port)
            .putBoolean(Configuration.SMTP_SSL_KEY, false).commit()
        val activity = settings(R.string.settings_export)
        activity.tap(R.string.settings_mail_configuration)
        val dialog = shown<GmailDialog>()
        dialog.findViewById<EditText>(R.id.edit_email)!!.setText("inspector@example.com")
        dialog.findViewById<EditText>(R.id.edit_password)!!.setText("secret")

        // Not tested yet: refused.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        // OK before a passing test send leaves the dialog open.
        assertTrue(dialog.isShowing)

        dialog.findViewById<android.view.View>(R.id.loginDataTestButton)!!.tap()
        // Waits for the success toast, which the test button shows only after the send has
        // finished.
        awaitValue { ShadowToast.getTextOfLatestToast().takeIf { it == activity.getString(R.string.gmail_test_login_correct_info) } }
        // Exactly one message reached the server, and it is addressed to the account itself.
        assertEquals("inspector@example.com", server.receivedMessages.single().allRecipients.single().toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertFalse(dialog.isShowing)
        // After OK is accepted, both the flag and the address are stored.
        assertTrue(preferences.getBoolean(PersistenceConfiguration.GMAIL_LOGIN_CORRECT, false))
        assertEquals("inspector@example.com", preferences.getString(PersistenceConfiguration.GMAIL_ADDRESS, null))
    }

    @Test
    fun `the automatic report is scheduled daily for valid recipients`() {
        // Mail export needs an account marked as working, so the flag is set first.
        preferences.edit().putBoolean(PersistenceConfiguration.GMAIL_LOGIN_CORRECT, true).commit()
        val activity = settings(R.string.settings_export)
        activity.tap(R.string.settings_export_settings)
        val dialog = shown<ExportSettingsDialog>()
        dialog.findViewById<android.view.View>(R.id.automatic_export_switch)!!.tap()
        dialog.findViewById<android.view.View>(R.id.every_day)!!.tap()
        // An address with no domain is refused, with an error on the emails field.
        dialog.findViewById<EditText>(R.id.edit_emails)!!.setText("ops@")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertNotNull(dialog.findViewById<TextInputLayout>(R.id.layout_emails)!!.error)

        // Two addresses separated by a comma are accepted.
        dialog.findViewById<EditText>(R.id.edit_emails)!!.setText("ops@example.com, boss@example.com")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertFalse(dialog.isShowing)
        // The daily choice is stored as 2 under this key, and an alarm is scheduled in
        // AlarmManager.
        assertEquals(2, preferences.getInt("automatic schedule export type", 0))
        assertNotNull(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm)
    }

    @Test
    fun `information and about show their texts, seven taps open maintenance, the error log is queued as mail`() {
        val activity = settings(R.string.settings_information)
        // Position 0 of the information page shows the information summary.
        val information = activity.page().listView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.settings_information_summary), information.findViewById<TextView>(android.R.id.summary).text)

        // Back returns to the main page, where the about row can be tapped.
        activity.onBackPressed()
        idle()
        activity.tap(R.string.settings_about)
        val version = activity.page().findPreference<androidx.preference.Preference>("version")!!
        // The version row shows the versionName of the installed package.
        assertEquals(activity.packageManager.getPackageInfo(activity.packageName, 0).versionName, version.summary)
        // The user id summary is filled in later, so the wait goes on while it is null.
        assertNotNull(awaitValue { activity.page().findPreference<androidx.preference.Preference>("user_id")!!.summary })
        // Six taps on the version row are not enough to put the toolbar into action mode.
        repeat(6) { activity.tap(R.string.settings_version) }
        assertFalse(activity.findViewById<MiberenToolbar>(R.id.toolbar).isInActionMode())
        // The seventh tap turns action mode on.
        activity.tap(R.string.settings_version)
        assertTrue(activity.findViewById<MiberenToolbar>(R.id.toolbar).isInActionMode())

        // Without a mail account only a toast; with one the log goes to the outbox.
        activity.tap(R.string.settings_error_log_title)
        // Without GMAIL_LOGIN_CORRECT, tapping the error log row only shows this toast.
        assertEquals(activity.getString(R.string.settings_error_log_toast_configure_mail), ShadowToast.getTextOfLatestToast())
        preferences.edit().putBoolean(PersistenceConfiguration.GMAIL_LOGIN_CORRECT, true).commit()
        activity.tap(R.string.settings_error_log_title)
        shown<ErrorLogDialog>().getButton(DialogInterface.BUTTON_POSITIVE).tap()
        // singleOrNull waits until exactly one mail is queued in MailAndroidRepository.
        val mail = awaitValue { MailAndroidRepository().getAll().singleOrNull() }
        // The body must contain the UserID: label followed by something other than a dash; the
        // body is passed as the message so a failure prints it.
        assertTrue(mail.body, mail.body.contains("UserID: ") && !mail.body.contains("UserID: -"))
    }
}
