/*
 * Feeds event rows to the PDF table machinery of BasePdfAdapter. replaceAll loads a list and
 * notifies the base, which then creates and binds item holders by index. There are no header rows,
 * so header binding does nothing. After layout, getRemainingItems returns the rows that did not
 * fit, taken from the end of the list.
 */
package pl.miberen.miberen.export.pdf.pages.events

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater

import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.doNothing
import pl.miberen.miberen.utils.extensions.replaceWithList
import pl.miberen.report.sdk.pdf.table.utils.base.BasePdfAdapter

class EventsAdapter(private val context: Context) : BasePdfAdapter<EventsItemViewHolder, EventsHeaderViewHolder>(context) {

    private val items = mutableListOf<EventsItem>()

    override fun getItemsCount(): Int = items.size

    override fun getHeadersCount(): Int = 0

    /**
     * Returns a subList view backed by items, not a copy. For example, with 10 items and 3
     * unplaced it covers indices 7 to 9.
     */
    fun getRemainingItems(): List<EventsItem> = items.subList(items.size - getNumberOfUnplacedItems(), items.size)

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun replaceAll(newList: List<EventsItem>) {
        items.replaceWithList(newList)
        notifyDataSetChanged()
    }

    override fun bindHeaderViewHolder(holder: EventsHeaderViewHolder, index: Int) = doNothing()

    override fun bindItemViewHolder(holder: EventsItemViewHolder, index: Int) = holder.bind(items[index])

    @SuppressLint("InflateParams")
    override fun createHeaderViewHolder(): EventsHeaderViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pdf_view_events_table_header, null, false)
        return EventsHeaderViewHolder(view)
    }

    @SuppressLint("InflateParams")
    override fun createItemViewHolder(): EventsItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pdf_view_events_table_item, null, false)
        return EventsItemViewHolder(view)
    }
}
