/*
 * Wraps the injected SharedPreferences to store update suggestions, an external-storage-tasks flag
 * and the last automatic export time. Its keys come from string resources read through the
 * injected Application. Both fields are set by field injection, so no method may run before
 * injection completes. Each write goes through apply, which updates the in-memory values at once
 * and saves to disk asynchronously.
 */
package pl.miberen.miberen.utils

import android.app.Application
import android.content.SharedPreferences
import com.soywiz.klock.DateTime
import javax.inject.Inject
import pl.miberen.miberen.R

class SharedPreferencesManager @Inject constructor() {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Version and URL go into one edit, so they are applied together.
     */
    fun saveSuggestedVersion(version: String, url: String) {
        sharedPreferences.edit().run {
            putString(application.getString(R.string.preference_key_suggested_version), version)
            putString(application.getString(R.string.preference_key_suggested_version_url), url)
            apply()
        }
    }

    /**
     * Either element is null if it was never saved.
     */
    fun getSuggestedVersion(): Pair<String?, String?> {
        val version = sharedPreferences.getString(application.getString(R.string.preference_key_suggested_version), null)
        val url = sharedPreferences.getString(application.getString(R.string.preference_key_suggested_version_url), null)

        return Pair(version, url)
    }

    fun setTemporarilyIgnoreUpdates(ignored: Boolean) {
        sharedPreferences.edit().run {
            putBoolean(application.getString(R.string.preference_key_suggested_version_ignore_temporarily), ignored)
            apply()
        }
    }

    fun isTemporarilyIgnoringUpdates(): Boolean =
        sharedPreferences.getBoolean(
            application.getString(R.string.preference_key_suggested_version_ignore_temporarily),
            false
        )

    fun updateExternalStorageTasksExecutedFlag(wasExecuted: Boolean) = sharedPreferences.edit()
        .putBoolean(application.getString(R.string.preference_key_external_storage_tasks_executed), wasExecuted)
        .apply()

    fun wereExternalStorageTasksExecuted() = sharedPreferences.getBoolean(
        application.getString(R.string.preference_key_external_storage_tasks_executed),
        false
    )

    /**
     * Stored as Unix milliseconds. The read side treats -1 as absent, so a timestamp of exactly -1
     * ms would read back as null.
     */
    fun saveAutomaticExportTimestamp(date: DateTime) {
        sharedPreferences.edit().run {
            putLong(
                application.getString(R.string.preference_key_automatic_export_timestamp),
                date.unixMillisLong
            )
            apply()
        }
    }

    fun getAutomaticExportTimestamp(): DateTime? {
        // -1 marks a missing timestamp
        val longValue = sharedPreferences.getLong(
            application.getString(R.string.preference_key_automatic_export_timestamp), -1L
        )
        return if (longValue == -1L) {
            null
        } else {
            DateTime(longValue)
        }
    }

    /**
     * With the key removed, getAutomaticExportTimestamp falls back to its -1 default and returns
     * null.
     */
    fun clearAutomaticExportTimestamp() {
        sharedPreferences.edit().run {
            remove(application.getString(R.string.preference_key_automatic_export_timestamp))
            apply()
        }
    }
}
