/*
 * Shows the export settings screen from the settings_export XML and wires three entries in
 * onCreate: the measurement frequency list, the mail dialog and the export dialog. Injection
 * through the activity component has to run first, because the frequency listener calls the
 * injected use case. Choosing a frequency stores a new MeasurementFrequency record. The mail
 * dialog's theme depends on screen density. The export dialog opens only once the shared
 * preference flag for a correct Gmail login is true.
 */
package pl.miberen.miberen.ui.main.settings.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.soywiz.klock.DateTime
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.usecase.measurementfrequency.SaveMeasurementFrequencyUseCase
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.settings.dialogs.ExportSettingsDialog
import pl.miberen.miberen.ui.main.settings.dialogs.GmailDialog
import pl.miberen.miberen.utils.extensions.doNothing
import timber.log.Timber

class ExportSettingsFragment : PreferenceFragmentCompat() {
    init {
        Timber.i("init")
    }

    @Inject
    lateinit var saveMeasurementFrequencyUseCase: SaveMeasurementFrequencyUseCase

    /**
     * Cast once on first access and then cached; it throws if the fragment is not attached to a
     * MainActivity at that moment.
     */
    val mainActivity: MainActivity by lazy { activity as MainActivity }
    /**
     * Read by the export click listener to decide whether mail has been configured.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(mainActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit use case; if the frequency listener ran before this, it would throw
        // on the uninitialised property.
        mainActivity.activityComponent.inject(this)
        findPreference<ListPreference>("measurement_frequency")?.apply {
            // The new value is set on the preference and true is returned, so the selection
            // sticks, while the same value is also saved through the use case.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                value = newValue.toString()
                // The entry string is parsed as an Int, so a value of "15" becomes
                // MeasurementFrequency(0L, now, 15); a non-numeric entry would throw
                // NumberFormatException here.
                val measurementFrequency = MeasurementFrequency(
                    0L,
                    DateTime.now(),
                    newValue.toString().toInt()
                )
                // Success is ignored and failures are only logged, so the user sees no error if
                // saving fails.
                saveMeasurementFrequencyUseCase(measurementFrequency, { doNothing() },
                    { Timber.e(it) })
                true
            }
        }
        findPreference<Preference>("mail_dialog")?.setOnPreferenceClickListener {
            val outMetrics = DisplayMetrics()
            val defDisplay = mainActivity.windowManager
            // Fills outMetrics from the default display; only densityDpi is used below.
            defDisplay.defaultDisplay.getMetrics(outMetrics)
            // Low-density screens get the dialog in full screen
            val theme = if (outMetrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
                R.style.Theme_Miberen_Dialog_FullScreen
            } else {
                R.style.Theme_Miberen_Dialog
            }
            GmailDialog(mainActivity, theme).show()
            true
        }

        findPreference<Preference>("export_settings")?.setOnPreferenceClickListener {
            // The flag defaults to false, so the export dialog stays blocked until true is stored
            // under this exact key.
            if (prefs.getBoolean("gmail login correct", false)) {
                ExportSettingsDialog(mainActivity).show()
            } else {
                displayConfigureEmailToast()
            }
            true
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_export, rootKey)
    }

    private fun displayConfigureEmailToast() {
        Toast.makeText(context, R.string.settings_error_log_toast_configure_mail, Toast.LENGTH_LONG).show()
    }
}
