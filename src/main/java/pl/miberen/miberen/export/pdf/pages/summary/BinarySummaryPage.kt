/*
 * Renders one PDF page summarising a two-state measurement, either alarm or leakage, as a header,
 * an icon, two state panels and a line chart. Callers store the data with bind, and initView later
 * reads it to fill the layout. bind must come first, because the lateinit fields throw if they are
 * read before being set. The Type value picks every type-specific text, icon and Y-axis formatter.
 * updatePageNumber writes the footer from the base class page and totalPages values, separately
 * from initView.
 */
package pl.miberen.miberen.export.pdf.pages.summary

import android.content.Context
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.soywiz.klock.DateTime

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.export.pdf.pages.summary.utils.ChartViewHelper
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryBinaryStateView
import pl.miberen.miberen.utils.extensions.asString
import pl.miberen.report.sdk.pdf.PdfPage

class BinarySummaryPage(private val context: Context) : PdfPage(context, R.layout.pdf_page_summary_binary) {
    /**
     * Wraps the same LineChart that initView later looks up by R.id.chart, so the axis formatter
     * set there applies to the chart this helper populates.
     */
    private val chartViewHelper: ChartViewHelper
    private lateinit var chartItems: List<ChartViewHelper.ChartItem>

    private lateinit var type: Type
    private lateinit var measurementFrequencies: List<MeasurementFrequency>
    /**
     * Nullable, unlike the lateinit fields; the value, null included, is handed unchanged to the
     * matching state view.
     */
    private var triggeredItem: PdfSummaryBinaryStateView.BinaryStateItem? = null
    private var notTriggeredItem: PdfSummaryBinaryStateView.BinaryStateItem? = null
    private lateinit var subject: String

    init {
        val chart = view.findViewById<LineChart>(R.id.chart)
        chartViewHelper = ChartViewHelper(chart, true)
    }

    fun bind(
        type: Type,
        chartItems: List<ChartViewHelper.ChartItem>,
        measurementFrequencies: List<MeasurementFrequency>,
        triggeredItem: PdfSummaryBinaryStateView.BinaryStateItem?,
        notTriggeredItem: PdfSummaryBinaryStateView.BinaryStateItem?,
        subject: String,
    ) {
        this.chartItems = chartItems
        this.type = type
        this.measurementFrequencies = measurementFrequencies
        this.triggeredItem = triggeredItem
        this.notTriggeredItem = notTriggeredItem
        this.subject = subject
    }

    override suspend fun initView() {
        view.findViewById<TextView>(R.id.header_text).text = subject
        // The timestamp is taken when initView runs, not when bind is called.
        view.findViewById<TextView>(R.id.generated).text = String.format(context.getString(R.string.pdf_footer_generated), DateTime.now().asString())

        val header = when (type) {
            Type.ALARM -> context.getString(R.string.pdf_alarm)
            Type.LEAKAGE -> context.getString(R.string.pdf_leakage)
        }
        view.findViewById<TextView>(R.id.alarm_header).text = header

        val iconRes = when (type) {
            Type.ALARM -> R.drawable.vd_alarm_pdf
            Type.LEAKAGE -> R.drawable.vd_leakage_pdf
        }
        view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.icon).setImageResource(iconRes)

        view.findViewById<PdfSummaryBinaryStateView>(R.id.triggered_state).bind(type, true, triggeredItem)
        view.findViewById<PdfSummaryBinaryStateView>(R.id.not_triggered_state).bind(type, false, notTriggeredItem)

        // Configure Y-axis formatter for binary values
        val chart = view.findViewById<LineChart>(R.id.chart)
        // The formatter is chosen per type before populateChart runs, so axis ticks at 0 and 1
        // read as state names.
        chart.axisLeft.valueFormatter = when (type) {
            Type.ALARM -> AlarmValueFormatter(context)
            Type.LEAKAGE -> LeakageValueFormatter(context)
        }

        // Passes the pair 0 to 1, matching the only two values the axis formatters label.
        chartViewHelper.populateChart(chartItems, measurementFrequencies, Pair(0f, 1f), true)
    }

    override fun updatePageNumber() {
        view.findViewById<TextView>(R.id.page).text = String.format(context.getString(R.string.pdf_footer_page), page, totalPages)
    }

    /**
     * Labels only the exact values 1 and 0; any other tick, such as 0.5, gets an empty string, so
     * text appears only at the two state positions.
     */
    private class AlarmValueFormatter(private val context: Context) : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return when (value) {
                1f -> context.getString(R.string.pdf_chart_triggered)
                0f -> context.getString(R.string.pdf_chart_not_triggered)
                else -> ""
            }
        }
    }

    /**
     * Same mapping as AlarmValueFormatter with leakage wording: 1 is leakage, 0 is no leakage, and
     * anything else is blank.
     */
    private class LeakageValueFormatter(private val context: Context) : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return when (value) {
                1f -> context.getString(R.string.pdf_chart_leakage)
                0f -> context.getString(R.string.pdf_chart_no_leakage)
                else -> ""
            }
        }
    }

    enum class Type { ALARM, LEAKAGE }
}
