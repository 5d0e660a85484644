/*
 * Stores encryption keys as strings in the encryption_keys preferences file, one entry per
 * address, and exposes them as an address-to-key map.
 */
package pl.miberen.miberen.utils

import android.app.Application

import javax.inject.Inject

class EncryptionKeyPreferences @Inject constructor(application: Application) {

    private val preferences = application.getSharedPreferences(
        "encryption_keys",
        0,
    )

    // Only string values are ever stored in this file
    @Suppress("UNCHECKED_CAST")
    val encryptionKeys: Map<String, String>
        get() = preferences.all as Map<String, String>

    /**
     * Writing an existing address again replaces its key.
     */
    fun putEncryptionKey(address: String, key: String) {
        preferences.edit().putString(address, key).apply()
    }
}
