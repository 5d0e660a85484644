/*
 * Keeps one float ratio per app version in the app_versions preferences file, keyed by the version
 * string. Versions are compared through toVersionCode.
 */
package pl.miberen.miberen.utils

import android.app.Application

import androidx.core.content.edit

import javax.inject.Inject

class AppVersionsPreferences @Inject constructor(application: Application) {

    private val preferences =
        application.getSharedPreferences("app_versions", 0)

    private fun String.isNewerThan(other: String) = toVersionCode() > other.toVersionCode()

    fun insertVersion(version: String, ratio: Float) {
        preferences
            .edit()
            .putFloat(version, ratio)
            .apply()
    }

    /**
     * The value -1f marks a missing entry, so a stored -1f also reads back as null.
     */
    fun ratioForVersion(version: String) = preferences.getFloat(version, -1f).takeIf { it != -1f }

    fun removeOldVersions(currentVersion: String) {
        // Every key is parsed as a version, so a key that does not parse makes toVersionCode
        // throw.
        val keysToDelete = preferences.all.entries.filter { currentVersion.isNewerThan(it.key) }

        preferences.edit {
            keysToDelete.forEach {
                remove(it.key)
            }
        }
    }
}
