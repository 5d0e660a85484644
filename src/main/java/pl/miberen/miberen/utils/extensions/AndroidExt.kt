/*
 * Reads the stored password from preferences, defaulting to an empty string, and wraps editor
 * calls so changes are applied asynchronously.
 */
package pl.miberen.miberen.utils.extensions

import android.content.SharedPreferences

fun SharedPreferences.getPassword(): String {
    return getString("password", "") ?: ""
}

inline fun SharedPreferences.save(f: SharedPreferences.Editor.() -> SharedPreferences.Editor) = edit().f().apply()
