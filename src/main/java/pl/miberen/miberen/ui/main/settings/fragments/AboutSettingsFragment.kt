/*
 * Builds the about settings screen from an XML resource and fills its rows in onCreate: the app
 * version, a user id fetched asynchronously and copyable to the clipboard, and an error log dialog
 * shown only when a stored flag is set. Injection from the host activity's component runs before
 * the user id is requested. Taps on the version row count up to a hidden toolbar maintenance mode.
 * Its actions and its dismissal all end in hide(), which closes the mode and zeroes the counter.
 */
package pl.miberen.miberen.ui.main.settings.fragments

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.usecase.logs.ZipLogsUseCase
import pl.miberen.miberen.domain.usecase.mail.DeleteAllMailsUseCase
import pl.miberen.miberen.domain.usecase.remote.GetUserIdUseCase
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.settings.dialogs.ErrorLogDialog
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import timber.log.Timber

class AboutSettingsFragment : PreferenceFragmentCompat() {

    init {
        Timber.i("init")
    }

    /**
     * Cast on first access, so it may only be read after the fragment is attached; a host other
     * than MainActivity throws ClassCastException.
     */
    val mainActivity: MainActivity by lazy { activity as MainActivity }

    @Inject
    lateinit var zipLogsUseCase: ZipLogsUseCase
    @Inject
    lateinit var getUserIdUseCase: GetUserIdUseCase
    @Inject
    lateinit var deleteAllMailsUseCase: DeleteAllMailsUseCase

    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(mainActivity)
    }

    /**
     * Taps on the version row since the last hide(); the version click listener reads it and bumps
     * it.
     */
    private var counter = 0
    /**
     * Stays null until the user id callback fires, so the error log dialog gets null if it is
     * opened before then.
     */
    private var userId: String? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_about, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first: setupUserId calls getUserIdUseCase, a lateinit field that throws if it
        // has not been injected yet.
        injectFields()
        setupVersionName()
        setHasOptionsMenu(true)
        findPreference<Preference>("error_log")?.setOnPreferenceClickListener {
            onErrorLogClicked()
            true
        }
        setupUserId()
    }

    private fun injectFields() {
        mainActivity.activityComponent.inject(this)
    }

    private fun onErrorLogClicked() {
        // The flag defaults to false when it is absent, so until it is stored the user only sees
        // the toast.
        if (prefs.getBoolean("gmail login correct", false)) {
            ErrorLogDialog(mainActivity, userId).show()
        } else {
            displayConfigureEmailToast()
        }
    }

    private fun displayConfigureEmailToast() {
        Toast.makeText(context, R.string.settings_error_log_toast_configure_mail, Toast.LENGTH_LONG).show()
    }

    private fun setupVersionName() {
        var version: String?
        try {
            val pInfo = mainActivity.packageManager.getPackageInfo(mainActivity.packageName, 0)
            version = pInfo.versionName
        } catch (e: Exception) {
            version = "unknown"
        }
        val versionPref = findPreference<Preference>("version")
        versionPref?.summary = version
        // Tapping the version more than six times unlocks the maintenance menu
        versionPref?.setOnPreferenceClickListener {
            // Post-increment compares the old value. Taps one to six see 0 to 5 and pass. The
            // seventh sees 6 and opens the menu, and every later tap reopens it until hide()
            // resets the counter.
            if (counter++ > 5) {
                displayMaintenanceMenu()
                Toast.makeText(mainActivity, "Maintenance options enabled", Toast.LENGTH_SHORT).show()
            }
            // Returning false tells the preference framework the click was not handled.
            false
        }
    }

    private fun setupUserId() {
        val userIdPref = findPreference<Preference>("user_id")
        // The copy listener is attached only inside the success callback, so tapping the row does
        // nothing until an id arrives; a failure is only logged.
        getUserIdUseCase({ id ->
            userId = id
            userIdPref?.summary = id
            userIdPref?.setOnPreferenceClickListener {
                val clipboard = mainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("userId", id)
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(
                    mainActivity,
                    R.string.toast_settings_user_id_copied,
                    Toast.LENGTH_SHORT
                ).show()
                true
            }
        }, { Timber.e(it) })
    }

    @SuppressLint("InflateParams")
    private fun displayMaintenanceMenu() {
        val listener = LayoutInflater.from(context)
            .inflate(R.layout.maintenance_action_mode, null)

        listener.findViewById<AppCompatImageView>(R.id.clear_icon).setOnClickListener {
            deleteAllMailsUseCase({
                Toast.makeText(mainActivity, "Cleared all mails and files", Toast.LENGTH_SHORT).show()
                hide()
            }, { Timber.e(it) })
        }

        listener.findViewById<AppCompatImageView>(R.id.save_database_icon).setOnClickListener {
            Toast.makeText(mainActivity, "Coping logs please wait", Toast.LENGTH_SHORT).show()
            zipLogsUseCase({
                Toast.makeText(mainActivity, "Logs and database copied to sd card", Toast.LENGTH_SHORT).show()
                hide()
            }, { Timber.e(it) })
        }

        // Dismissing the action mode from the toolbar also calls hide(), so the counter is reset
        // just as it is after either action succeeds.
        mainActivity.findViewById<MiberenToolbar>(R.id.toolbar)
            .showActionMode(R.string.maintenance_action_title, listener) {
                hide()
            }
    }

    internal fun hide() {
        mainActivity.findViewById<MiberenToolbar>(R.id.toolbar).exitActionMode()
        counter = 0
    }
}
