/*
 * Shows a static information screen built only from the settings_information XML, with no
 * listeners or injected dependencies.
 */
package pl.miberen.miberen.ui.main.settings.fragments

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import pl.miberen.miberen.R
import timber.log.Timber

class InformationSettingsFragment : PreferenceFragmentCompat() {
    init {
        Timber.i("init")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_information, rootKey)
    }
}
