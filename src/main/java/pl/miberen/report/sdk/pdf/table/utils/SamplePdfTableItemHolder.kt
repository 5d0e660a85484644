/*
 * Sample row holder that writes one item's text into each direct TextView child of its view, or
 * blanks those children for filler rows.
 */
package pl.miberen.report.sdk.pdf.table.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.miberen.report.sdk.pdf.table.utils.base.PdfTableItemHolder

class SamplePdfTableItemHolder(private val view: View) : PdfTableItemHolder(view) {

    /**
     * Only direct children are visited, so TextViews nested in inner groups keep their text. If
     * the view is not a ViewGroup, nothing changes.
     */
    fun bind(contentItem: SamplePDFAdapter.ContentItem) {
        (view as? ViewGroup)?.run { (0 until childCount).map { getChildAt(it) } }?.forEach {
            if (it is TextView) {
                it.text = contentItem.text
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun showEmpty() {
        (view as? ViewGroup)?.run { (0 until childCount).map { getChildAt(it) } }?.forEach {
            if (it is TextView) {
                // INVISIBLE still reserves the view's space, so blank rows keep the same layout as
                // filled ones.
                it.text = " "
                it.visibility = View.INVISIBLE
            }
        }
    }
}
