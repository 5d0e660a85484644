/*
 * Binds the header row above the delay setting by filling its section text view with the
 * delay-section title string.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.utils

import android.view.View
import android.widget.TextView
import pl.miberen.miberen.R

class NotificationDelaySectionViewHolder(view: View) : ThresholdViewHolder(view) {

    fun bind() {
        itemView.findViewById<TextView>(R.id.section).text =
            itemView.context.getString(R.string.threshold_delay_section)
    }
}
