/*
 * Base for per-type chart formatting. Subclasses supply the value text and a title, and
 * xAxisFormatter wraps format into a chart-library axis formatter bound to the given context.
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.content.Context
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import pl.miberen.miberen.domain.model.Measurement

abstract class ChartProvider(protected val type: Measurement.Type) {
    abstract fun format(context: Context, value: Float): String?
    abstract fun title(): String

    fun xAxisFormatter(context: Context): IAxisValueFormatter =
        IAxisValueFormatter { value, _ ->
            format(context, value)
        }
}
