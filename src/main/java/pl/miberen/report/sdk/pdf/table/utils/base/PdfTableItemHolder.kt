/*
 * Base row holder that reports each TextView leaf and its text, in depth-first layout order;
 * subclasses supply showEmpty to blank a filler row.
 */
package pl.miberen.report.sdk.pdf.table.utils.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

abstract class PdfTableItemHolder(val displayView: View) {
    private val textMap = mutableMapOf<View, String>()

    val textsMap: Map<View, String>
        get() {
            // Each read clears and rebuilds this one map, so callers copy entries they need after
            // the next bind.
            textMap.clear()
            populateTextMap(displayView)
            return textMap
        }

    abstract fun showEmpty()

    private fun populateTextMap(view: View) {
        if (view is ViewGroup) {
            (0 until view.childCount).forEach {
                populateTextMap(view.getChildAt(it))
            }
        } else if (view is TextView) {
            textMap[view] = view.text.toString()
        }
    }
}
