/*
 * Shows the main settings screen from the settings_main XML and offers a version update entry.
 * onCreate injects the downloader, package info and preference manager, then makes the update
 * entry trigger a suggested-version check. onResume then shows or hides that entry by comparing
 * the stored suggested version with the installed versionName.
 */
package pl.miberen.miberen.ui.main.settings.fragments

import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.SharedPreferencesManager
import pl.miberen.miberen.utils.toVersionCode
import pl.miberen.miberen.utils.update.AppDownloader
import timber.log.Timber

class MainSettingsFragment : PreferenceFragmentCompat() {
    init {
        Timber.i("init")
    }

    @Inject
    lateinit var appDownloader: AppDownloader

    @Inject
    lateinit var packageInfo: PackageInfo

    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    val mainActivity: MainActivity by lazy { activity as MainActivity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the click listener or onResume reach the lateinit fields, or accessing
        // them throws.
        mainActivity.activityComponent.inject(this)

        findPreference<Preference>("version_update")?.setOnPreferenceClickListener {
            appDownloader.checkSuggestedVersion(true)
            true
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_main, rootKey)
    }

    /**
     * The check runs on every resume, so the entry's visibility follows the latest suggested
     * version stored by the preference manager.
     */
    override fun onResume() {
        super.onResume()
        // The update entry is shown only when a newer version than the installed one is suggested
        val suggestAppVersion = sharedPreferencesManager.getSuggestedVersion().first
        // With no stored suggestion the result falls back to false; an equal or lower suggested
        // version code also gives false, so the entry stays hidden.
        val newVersion = suggestAppVersion?.let {
            val suggestedAppVersionCode = suggestAppVersion.toVersionCode()
            val myVersionCode = packageInfo.versionName.toVersionCode()
            suggestedAppVersionCode > myVersionCode
        } ?: false
        findPreference<Preference>("version_update")?.isVisible = newVersion
    }
}
