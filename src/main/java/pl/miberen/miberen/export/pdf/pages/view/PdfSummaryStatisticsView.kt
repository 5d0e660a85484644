/*
 * Renders one block of a PDF summary page for a single measured quantity. The chosen Type picks
 * the header text, the icon and the number formats, and a StatisticsItem supplies the minimum,
 * maximum, average and standard deviation. The layout is inflated into this view at construction,
 * so bind can look up its children at once. A null item fills every value with the no-data string
 * instead.
 */
package pl.miberen.miberen.export.pdf.pages.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import java.text.DecimalFormat
import pl.miberen.miberen.R
import pl.miberen.miberen.export.pdf.pages.summary.SummaryPage.Type

class PdfSummaryStatisticsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching the inflated layout to this view is what lets the findViewById calls in bind
        // and showEmpty find their children.
        inflate(context, R.layout.pdf_view_summary_statistics, this)
    }

    fun bind(item: StatisticsItem?, type: Type) {
        // These when expressions have no else branch, so a new Type value will not compile until
        // each of them handles it. Min and max get a fixed number of decimals: for temperature,
        // 21.456 gives 21.5℃.
        val minMaxFormatter = when (type) {
            Type.TEMPERATURE -> DecimalFormat("##0.0\u2103")
            // The percent sign is quoted so DecimalFormat prints it as a literal; unquoted, it
            // would multiply the value by 100.
            Type.HUMIDITY -> DecimalFormat("##0'%'")
            Type.INTERNAL_AIR_QUALITY -> DecimalFormat("##0")
            Type.DIFFERENTIAL_PRESSURE -> DecimalFormat("##0'Pa'")
            Type.PRESSURE -> DecimalFormat("##0.0 'hPa'")
        }
        val averageAndStdDevFormatter = when (type) {
            // The trailing # allows a second decimal only when it is needed: 21.456 gives 21.46℃,
            // while 21.4 stays 21.4℃.
            Type.TEMPERATURE -> DecimalFormat("##0.0#\u2103")
            Type.HUMIDITY -> DecimalFormat("##0.0#'%'")
            Type.INTERNAL_AIR_QUALITY -> DecimalFormat("##0.0#")
            Type.DIFFERENTIAL_PRESSURE -> DecimalFormat("##0.0#'Pa'")
            Type.PRESSURE -> DecimalFormat("##0.0# 'hPa'")
        }
        val headerText = when (type) {
            Type.TEMPERATURE -> R.string.pdf_temperature
            Type.HUMIDITY -> R.string.pdf_humidity
            Type.INTERNAL_AIR_QUALITY -> R.string.pdf_internal_air_quality
            Type.DIFFERENTIAL_PRESSURE -> R.string.pdf_diff_pressure
            Type.PRESSURE -> R.string.pdf_pressure
        }

        findViewById<TextView>(R.id.header).setText(headerText)

        val icon = when (type) {
            Type.TEMPERATURE -> R.drawable.vd_temperature_pdf
            Type.HUMIDITY -> R.drawable.vd_humidity_pdf
            Type.INTERNAL_AIR_QUALITY -> R.drawable.vd_internal_air_quality_pdf
            Type.DIFFERENTIAL_PRESSURE -> R.drawable.vd_diff_pressure_pdf
            Type.PRESSURE -> R.drawable.vd_pressure_pdf
        }
        findViewById<AppCompatImageView>(R.id.icon).setImageResource(icon)
        // Both branches set every value field, so binding the view again leaves no value from an
        // earlier item.
        if (item == null) {
            showEmpty()
        } else {
            findViewById<TextView>(R.id.min_value).text = minMaxFormatter.format(item.min)
            findViewById<TextView>(R.id.max_value).text = minMaxFormatter.format(item.max)
            findViewById<TextView>(R.id.average_value).text =
                averageAndStdDevFormatter.format(item.average)
            findViewById<TextView>(R.id.standard_deviation_value).text =
                averageAndStdDevFormatter.format(item.standardDeviation)
            // isVisible switches between VISIBLE and GONE, which matches the GONE that showEmpty
            // sets.
            findViewById<TextView>(R.id.invalid_measurements_info).isVisible =
                item.invalidMeasurementsFound
        }
    }

    private fun showEmpty() {
        findViewById<TextView>(R.id.min_value).text = context.getString(R.string.pdf_no_data)
        findViewById<TextView>(R.id.max_value).text = context.getString(R.string.pdf_no_data)
        findViewById<TextView>(R.id.average_value).text = context.getString(R.string.pdf_no_data)
        findViewById<TextView>(R.id.standard_deviation_value).text =
            context.getString(R.string.pdf_no_data)
        findViewById<TextView>(R.id.invalid_measurements_info).visibility = View.GONE
    }

    /**
     * Arguments are positional with max before min, so callers must pass them in that order unless
     * they use named arguments.
     */
    class StatisticsItem(
            val max: Double,
            val min: Double,
            val average: Double,
            val standardDeviation: Double,
            val invalidMeasurementsFound: Boolean,
    )
}
