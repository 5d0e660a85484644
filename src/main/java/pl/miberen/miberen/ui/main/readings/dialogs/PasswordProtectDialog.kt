/*
 * Guards an action behind the password read through getPassword from the injected
 * SharedPreferences. On OK, the typed text is compared with that value. A match runs onSuccess and
 * closes the dialog, and a mismatch shows an error under the field and keeps the dialog open.
 * Injection runs first in init, so preferences is set before any button can read it.
 */
package pl.miberen.miberen.ui.main.readings.dialogs

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.extensions.getPassword
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class PasswordProtectDialog(
  private val activity: MainActivity,
  private val onSuccess: () -> Unit,
) :
  BaseAlertDialog(activity) {

  @Inject
  lateinit var preferences: SharedPreferences

  @SuppressLint("InflateParams")
  val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_password_protect, null) as ViewGroup

  init {
    injectFields()
    // ALWAYS_VISIBLE asks for the keyboard whenever the window gains focus.
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    setTitle(R.string.password_protect_title)
    setPositiveButton(R.string.ok, this::onPositiveButtonClicked)
    setNegativeButton(R.string.cancel, this::onNegativeButtonClicked)
    setView(layout)
  }

  private fun injectFields() {
    activity.activityComponent.inject(this)
  }

  override fun onPositiveButtonClicked() {
    val password = preferences.getPassword()
    // Exact, case-sensitive equality with no trimming, so "abc " does not match "abc".
    if (password == layout.findViewById<AppCompatEditText>(R.id.edit_password).text.toString()) {
      onSuccess()
      dismiss()
    } else {
      layout.findViewById<TextInputLayout>(R.id.layout_password).apply {
        error = this@PasswordProtectDialog.context.getString(R.string.password_validation_incorrect)
      }
    }
  }
}
