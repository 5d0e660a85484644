/*
 * Fills a threshold value row with its title and the value that item reads from the given
 * threshold.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.utils

import android.view.View
import android.widget.TextView

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.ThresholdItem

class ThresholdItemViewHolder(view: View) : ThresholdViewHolder(view) {
    fun bind(item: ThresholdItem, threshold: Threshold) {
        itemView.findViewById<TextView>(R.id.name).setText(item.title)
        itemView.findViewById<TextView>(R.id.value).setText(item.value(threshold))
    }
}
