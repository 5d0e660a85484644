package pl.miberen.miberen.export.pdf.pages.summary.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * Axis label formatter that returns an empty string for every value, so no labels show.
 */
internal object EmptyAxisValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = ""
}
