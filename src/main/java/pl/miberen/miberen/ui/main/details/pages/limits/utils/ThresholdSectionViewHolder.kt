/*
 * Shows a section header as its title text followed by the slot number in parentheses, for example
 * "<title> (2)". The internal air quality layout is shown only for that section. It is set to GONE
 * otherwise, so a recycled holder does not keep showing it.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.utils

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.ThresholdItem

class ThresholdSectionViewHolder(view: View) : ThresholdViewHolder(view) {

    @SuppressLint("SetTextI18n")
    fun bind(item: ThresholdItem, slot: Int) {
        itemView.findViewById<TextView>(R.id.section)
            .setText(itemView.context.getString(item.title) + " ${"(${slot})"}")
        itemView.findViewById<ConstraintLayout>(R.id.internal_air_quality_layout).visibility =
            if (item == ThresholdItem.INTERNAL_AIR_QUALITY_SECTION) View.VISIBLE else View.GONE
    }
}
