/*
 * Base RecyclerView adapter keeping items in a mutable list; replaceAll swaps them and redraws
 * everything.
 */
package pl.miberen.miberen.base

import androidx.recyclerview.widget.RecyclerView
import pl.miberen.miberen.utils.extensions.replaceWithList

abstract class BaseAdapter<T1 : RecyclerView.ViewHolder, T2> : RecyclerView.Adapter<T1>() {

    val items = mutableListOf<T2>()

    override fun getItemCount() = items.size

    open fun replaceAll(newItems: List<T2>) {
        items.replaceWithList(newItems)
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, so an id follows the slot, not the item.
     */
    override fun getItemId(position: Int) = position.toLong()
}
