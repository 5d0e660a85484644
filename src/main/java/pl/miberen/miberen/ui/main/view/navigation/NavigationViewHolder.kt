/*
 * Caches one navigation row's views and fills them from a NavigationItem, setting the text and
 * icon from its resource ids.
 */
package pl.miberen.miberen.ui.main.view.navigation

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.setOnSingleClickListener

class NavigationViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    var layout: ConstraintLayout = item.findViewById(R.id.layout)
    var title: TextView = item.findViewById(R.id.title)
    var icon: AppCompatImageView = item.findViewById(R.id.icon)

    fun bind(navigationItem: NavigationItem, isSelected: Boolean) {
        title.setText(navigationItem.textId)
        icon.setImageResource(navigationItem.iconId)
        // The click goes through setOnSingleClickListener to the item's onClick. The selected flag
        // comes from the adapter, which passes true only when the position matches its selected
        // index.
        layout.setOnSingleClickListener { navigationItem.onClick() }
        layout.isSelected = isSelected
    }
}
