/*
 * An adapter for navigation rows that highlights one row. select stores an index and rebinds every
 * row, and onBindViewHolder marks only the row whose position equals that index. Index 0 starts
 * selected, and an out-of-range index highlights no row.
 */
package pl.miberen.miberen.ui.main.view.navigation

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAdapter

class NavigationAdapter : BaseAdapter<NavigationViewHolder, NavigationItem>() {

    private var selected = 0

    fun select(index: Int) {
        selected = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NavigationViewHolder, position: Int) = holder.bind(items[position], selected == position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationViewHolder {
        return NavigationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_navigation, parent, false))
    }
}
