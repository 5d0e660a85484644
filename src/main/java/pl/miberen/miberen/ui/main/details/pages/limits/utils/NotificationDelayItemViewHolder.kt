/*
 * Binds the notification-delay row, which holds a checkbox that turns alarm delay on or off and a
 * text field holding the delay. The field is shown only while the box is checked. Toggling the
 * checkbox reports the resulting delay through updateDelays. Tapping the field asks the listener
 * to open a delay dialog with the current delay.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.utils

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import pl.miberen.miberen.R

class NotificationDelayItemViewHolder(view: View) : ThresholdViewHolder(view) {

    /**
     * An unchecked box means no delay, so it returns 0 whatever the field's text is. Otherwise it
     * parses the field's text as the delay.
     */
    private fun getDelay(): Int {
        return if (!itemView.findViewById<AppCompatCheckBox>(R.id.delay_alarms).isChecked) {
            0
        } else {
            itemView.findViewById<AppCompatEditText>(R.id.edit_threshold_delay).text.toString().toInt()
        }
    }

    fun bind(delay: Int, listener: ThresholdAdapterListener) {
        // Detaches the previous listener before setting isChecked, so restoring a recycled row's
        // state does not fire updateDelays.
        itemView.findViewById<AppCompatCheckBox>(R.id.delay_alarms).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatCheckBox>(R.id.delay_alarms).isChecked = delay != 0
        itemView.findViewById<TextInputLayout>(R.id.layout_threshold_delay).visibility = if (delay != 0) View.VISIBLE else View.GONE
        // The field always receives the bound delay, even when it is 0 and hidden.
        itemView.findViewById<AppCompatEditText>(R.id.edit_threshold_delay).setText(delay.toString())
        itemView.findViewById<AppCompatEditText>(R.id.edit_threshold_delay).setOnClickListener {
            listener.showNotificationDelayDialog(getDelay())
        }
        // Example: bound with delay 0, the field shows "0". Checking the box rewrites it to "5"
        // and reports 5. Unchecking always reports 0.
        itemView.findViewById<AppCompatCheckBox>(R.id.delay_alarms).setOnCheckedChangeListener { _, isChecked ->
            itemView.findViewById<TextInputLayout>(R.id.layout_threshold_delay).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            // A zero delay is replaced with a default of 5
            if (itemView.findViewById<AppCompatEditText>(R.id.edit_threshold_delay)
                    .text.toString().toIntOrNull() == 0
            ) {
                itemView.findViewById<AppCompatEditText>(R.id.edit_threshold_delay).setText("5")
            }
            listener.updateDelays(getDelay())
        }
    }
}
