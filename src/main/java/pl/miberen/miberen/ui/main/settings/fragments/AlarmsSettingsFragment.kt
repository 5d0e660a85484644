/*
 * Loads the alarms settings resource and, when the suspend list changes, tells the host activity
 * whether alarms are now on.
 */
package pl.miberen.miberen.ui.main.settings.fragments

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.MainActivity
import timber.log.Timber

class AlarmsSettingsFragment : PreferenceFragmentCompat() {

    init {
        Timber.i("init")
    }

    val mainActivity: MainActivity by lazy { activity as MainActivity }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_alarms, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findPreference<Preference>("alarms_suspend") as? ListPreference)?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                // The list hands its entry value as text; "-1" is "Off".
                val isTurnedOn = newValue != "-1"
                mainActivity.logAlarmSetup(isTurnedOn)
                // Returning true accepts the change, so the list stores the new value.
                true
            }
    }
}
