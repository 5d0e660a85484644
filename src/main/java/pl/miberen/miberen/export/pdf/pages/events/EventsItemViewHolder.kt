/*
 * Fills one events table row from an EventsItem, or blanks the row through showEmpty.
 */
package pl.miberen.miberen.export.pdf.pages.events

import android.view.View
import android.widget.TextView

import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.asString
import pl.miberen.report.sdk.pdf.table.utils.base.PdfTableItemHolder

class EventsItemViewHolder(private val view: View) : PdfTableItemHolder(view) {

    fun bind(item: EventsItem) {
        view.findViewById<TextView>(R.id.event).text = item.events
        // A null date sets null text, which leaves the date cell empty.
        view.findViewById<TextView>(R.id.date).text = item.date?.asString()
    }

    override fun showEmpty() {
        // Each cell gets a space and is made INVISIBLE rather than GONE. This keeps the blank row
        // occupying its layout space.
        view.findViewById<TextView>(R.id.event).text = " "
        view.findViewById<TextView>(R.id.date).text = " "
        view.findViewById<TextView>(R.id.event).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.date).visibility = View.INVISIBLE
    }
}
