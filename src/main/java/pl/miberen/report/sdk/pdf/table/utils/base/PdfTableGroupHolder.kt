/*
 * Wraps a group row view and exposes its text as a map from each TextView leaf to its current
 * string, built by a depth-first walk. Insertion order follows the layout order.
 */
package pl.miberen.report.sdk.pdf.table.utils.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

open class PdfTableGroupHolder(val displayView: View) {
    private val textMap = mutableMapOf<View, String>()

    val textsMap: Map<View, String>
        get() {
            // Each read clears and refills the same map, so callers must copy it to keep earlier
            // values.
            textMap.clear()
            populateTextMap(displayView)
            return textMap
        }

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
