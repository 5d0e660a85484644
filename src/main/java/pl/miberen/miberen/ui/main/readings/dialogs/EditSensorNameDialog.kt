/*
 * Lets the user rename a sensor, with the text field prefilled with the sensor's current name. A
 * non-blank entry is handed to onNameChanged together with the same sensor object, and then the
 * dialog closes. Pressing Done on the keyboard is routed to the positive button, so it goes
 * through the same check as OK. A blank entry shows an error under the field and leaves the dialog
 * open.
 */
package pl.miberen.miberen.ui.main.readings.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

@SuppressLint("InflateParams")
class EditSensorNameDialog(
  context: Context,
  val sensor: Sensor,
  private val onNameChanged: (Sensor, String) -> Unit,
) :
  BaseAlertDialog(context), TextView.OnEditorActionListener {

  /**
   * Inflated with no parent, because the dialog has none yet. Every view lookup in this dialog
   * goes through this layout.
   */
  val layout = LayoutInflater.from(context).inflate(R.layout.dialog_edit_sensor_name, null) as ViewGroup

  init {
    layout.findViewById<AppCompatEditText>(R.id.edit_sensor_name).setText(sensor.name)
    layout.findViewById<AppCompatEditText>(R.id.edit_sensor_name).setOnEditorActionListener(this)
    setTitle(R.string.readings_edit_sensor_name)
    setView(layout)
    setPositiveButton(R.string.ok, this::onPositiveButtonClicked)
    setNegativeButton(R.string.cancel, this::onNegativeButtonClicked)
    // Asks for the soft keyboard to be shown when the dialog window takes focus.
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
  }

  override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      getButton(DialogInterface.BUTTON_POSITIVE).performClick()
      return true
    }
    return false
  }

  override fun onPositiveButtonClicked() {
    val editText = layout.findViewById<AppCompatEditText>(R.id.edit_sensor_name)
    val name = editText.text.toString()
    // isBlank rejects both empty and whitespace-only text, so "   " fails. Accepted text is passed
    // untrimmed, so " Kitchen " arrives with its spaces.
    if (name.isBlank()) {
      layout.findViewById<TextInputLayout>(R.id.layout_sensor_name).apply {
        error = this@EditSensorNameDialog.context.getString(R.string.dialog_edit_sensor_name_error_blank_name)
      }
    } else {
      layout.findViewById<TextInputLayout>(R.id.layout_sensor_name).error = null
      onNameChanged(sensor, name)
      dismiss()
    }
  }
}
