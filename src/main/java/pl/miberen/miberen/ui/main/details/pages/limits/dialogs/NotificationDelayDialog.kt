/*
 * Lets the user edit a numeric delay, prefilled with currentValue, and reports an accepted value
 * through onDelaySet. The layout is inflated once into a field, so init and the positive handler
 * use the same edit text; on OK the input is either passed on and the dialog dismissed, or an
 * error is shown and the dialog stays open.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class NotificationDelayDialog(context: Context, currentValue: Int, private val onDelaySet: (value: Int) -> Unit) : BaseAlertDialog(context) {
    /**
     * Inflated with a null parent, so the XML root's layout params are not applied.
     */
    @SuppressLint("InflateParams")
    val layout = (LayoutInflater.from(context).inflate(R.layout.dialog_threshold_delay, null) as ViewGroup)

    init {
        setTitle(R.string.threshold_dialog_delay_title)
        // Asks for the soft keyboard to show as soon as the dialog opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        setPositiveButton(R.string.ok, ::onPositiveButtonClicked)
        setNegativeButton(R.string.cancel, ::onNegativeButtonClicked)
        setView(layout)
        layout.findViewById<AppCompatEditText>(R.id.edit_threshold_delay).setText(currentValue.toString())
    }

    override fun onPositiveButtonClicked() {
        val editText = layout.findViewById<AppCompatEditText>(R.id.edit_threshold_delay)
        // Empty, non-numeric or Int-overflowing text gives null and lands in the error branch.
        val value = editText.text.toString().toIntOrNull()
        // Accepted delay range is 5 to 60 inclusive
        if (value != null && value in 5..60) {
            onDelaySet.invoke(value)
            dismiss()
        } else {
            // The dialog is not dismissed here: "4" shows this error, while "30" would call
            // onDelaySet(30).
            layout.findViewById<TextInputLayout>(R.id.layout_threshold_delay).error = context.getString(R.string.thresholds_delay_alarm_error)
        }
    }
}
