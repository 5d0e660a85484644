/*
 * Shows the general settings screen from the settings_general XML, and its onCreate makes the
 * password entry and the balance entry open their dialogs. Both click listeners return true to
 * mark the click as handled.
 */
package pl.miberen.miberen.ui.main.settings.fragments

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.settings.dialogs.CheckAccountBalanceDialog
import pl.miberen.miberen.ui.main.settings.dialogs.PasswordSettingsDialog
import timber.log.Timber

class GeneralSettingsFragment : PreferenceFragmentCompat() {
    init {
        Timber.i("init")
    }

    /**
     * Cast lazily on first use; it throws if the host activity is not MainActivity.
     */
    val mainActivity: MainActivity by lazy { activity as MainActivity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findPreference<Preference>("password_settings")?.setOnPreferenceClickListener {
            PasswordSettingsDialog(mainActivity).show()
            true
        }

        findPreference<Preference>("check_balance")?.setOnPreferenceClickListener {
            // The lambda passed to the dialog forwards to MainActivity.logSimBalanceChecked
            // whenever the dialog invokes it.
            CheckAccountBalanceDialog(mainActivity) { mainActivity.logSimBalanceChecked() }.show()
            true
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_general, rootKey)
    }
}
