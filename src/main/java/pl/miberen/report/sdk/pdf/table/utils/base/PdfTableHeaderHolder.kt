/*
 * Base header holder that reports every TextView under its view with its text, walking nested
 * groups depth first.
 */
package pl.miberen.report.sdk.pdf.table.utils.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

abstract class PdfTableHeaderHolder(val displayView: View) {
    private val textMap = mutableMapOf<View, String>()

    val textsMap: Map<View, String>
        get() {
            // The returned map is shared and rebuilt on each read, so a kept reference changes on
            // the next access.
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
