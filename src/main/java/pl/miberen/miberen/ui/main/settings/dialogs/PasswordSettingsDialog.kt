/*
 * Provides a dialog for setting or changing a password kept in the default shared preferences.
 * Construction inflates the layout and wires the OK, clear and cancel buttons. If a non-blank
 * password is already stored, it also shows the current-password field and focuses it. The OK
 * handler first checks the current password, then checks that the new and confirm entries agree.
 * On success it stores the new value under PREFERENCE_KEY and dismisses. The clear button only
 * resets the three fields and their errors.
 */
package pl.miberen.miberen.ui.main.settings.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.preference.PreferenceManager
import com.google.android.material.textfield.TextInputLayout
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.utils.extensions.getPassword
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setNeutralButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class PasswordSettingsDialog(context: Context) : BaseAlertDialog(context) {
    private var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @SuppressLint("InflateParams")
    val layout = LayoutInflater.from(context).inflate(R.layout.dialog_password_settings, null) as ViewGroup

    /**
     * Read once at construction, so the current-password requirement stays fixed for this dialog's
     * lifetime.
     */
    private val hasPreviousPassword = preferences.getPassword().isNotBlank()

    init {
        setView(layout)
        setTitle(R.string.settings_password_title)
        setPositiveButton(R.string.ok, ::onPositiveButtonClicked)
        setNeutralButton(R.string.password_clear, ::onNeutralButtonClicked)
        setNegativeButton(R.string.cancel, ::onNegativeButtonClicked)

        // The current-password field is revealed only here, so first-time setup asks just for the
        // new value and its confirmation.
        if (hasPreviousPassword) {
            layout.findViewById<TextInputLayout>(R.id.layout_password_current).visibility = View.VISIBLE
            layout.findViewById<AppCompatEditText>(R.id.edit_password_current).requestFocus()
        } else {
            layout.findViewById<AppCompatEditText>(R.id.edit_password_new).requestFocus()
        }
    }

    private fun hasValidLength(password: String): Boolean {
        // Accepts lengths 4 to 6 inclusive, plus the empty string: "12345" passes, "123" fails,
        // and "" passes.
        return password.length in MIN_PASSWORD_LENGTH..MAX_PASSWORD_LENGTH || password.isEmpty()
    }

    /**
     * Confirmation must match exactly, since the comparison is case-sensitive with no trimming.
     */
    private fun validate(password: String, confirm: String): Boolean {
        return hasValidLength(password) && password == confirm
    }

    /**
     * This only clears the inputs and errors, without touching preferences.
     */
    override fun onNeutralButtonClicked() {
        layout.findViewById<AppCompatEditText>(R.id.edit_password_current).setText("")
        layout.findViewById<AppCompatEditText>(R.id.edit_password_confirm).setText("")
        layout.findViewById<AppCompatEditText>(R.id.edit_password_new).setText("")
        layout.findViewById<TextInputLayout>(R.id.layout_password_current).error = null
        layout.findViewById<TextInputLayout>(R.id.layout_password_confirm).error = null
        layout.findViewById<TextInputLayout>(R.id.layout_password_new).error = null
    }

    override fun onPositiveButtonClicked() {
        // Check current password
        if (hasPreviousPassword) {
            val password = layout.findViewById<AppCompatEditText>(R.id.edit_password_current).text.toString()

            // The typed value is compared with the stored one through the same length rule; with
            // "1234" stored, typing "12" sets the error and returns before the new fields are
            // read.
            if (validate(password, preferences.getPassword()).not()) {
                layout.findViewById<TextInputLayout>(R.id.layout_password_current).error =
                    context.getString(R.string.password_validation_incorrect)
                return
            } else {
                layout.findViewById<TextInputLayout>(R.id.layout_password_current).error = null
            }
        } else {
            // Clears any stale error on the current-password field.
            layout.findViewById<TextInputLayout>(R.id.layout_password_current).error = null
        }

        // Check new passwords
        val newPassword = layout.findViewById<AppCompatEditText>(R.id.edit_password_new).text.toString()
        val confirmPassword = layout.findViewById<AppCompatEditText>(R.id.edit_password_confirm).text.toString()

        // Because an empty string passes the length rule, an empty new value with an empty
        // confirmation validates and is saved as the password.
        if (validate(newPassword, confirmPassword).not()) {
            // Report why validation failed
            if (newPassword.isBlank()) {
                layout.findViewById<TextInputLayout>(R.id.layout_password_new).error =
                    context.getString(R.string.password_validation_empty)
            } else if (confirmPassword.isBlank()) {
                layout.findViewById<TextInputLayout>(R.id.layout_password_confirm).error =
                    context.getString(R.string.password_validation_empty)
            } else if (hasValidLength(newPassword).not()) {
                layout.findViewById<TextInputLayout>(R.id.layout_password_new).error =
                    String.format(
                        context.getString(R.string.password_validation_invalid_length),
                        MIN_PASSWORD_LENGTH,
                        MAX_PASSWORD_LENGTH,
                    )
            } else {
                // Reached only when the new value has a valid length but differs from the
                // confirmation, so both fields get the error.
                val error = context.getString(R.string.password_validation_do_not_match)
                layout.findViewById<TextInputLayout>(R.id.layout_password_new).error = error
                layout.findViewById<TextInputLayout>(R.id.layout_password_confirm).error = error
            }
        } else {
            // The apply call writes asynchronously, and dismiss is reached only on this success
            // path.
            preferences.edit().putString(PREFERENCE_KEY, newPassword).apply()
            layout.findViewById<TextInputLayout>(R.id.layout_password_new).error = null
            layout.findViewById<TextInputLayout>(R.id.layout_password_confirm).error = null
            this.dismiss()
        }
    }

    companion object {
        private const val MIN_PASSWORD_LENGTH = 4
        private const val MAX_PASSWORD_LENGTH = 6
        const val PREFERENCE_KEY = "password"
    }
}
