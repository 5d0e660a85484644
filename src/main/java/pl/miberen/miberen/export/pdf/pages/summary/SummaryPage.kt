/*
 * Renders one PDF summary page for a single measurement type: a header, a generated-at footer,
 * lower and upper exceedance panels, a statistics panel and a line chart. bind must run before
 * initView, because initView reads the lateinit fields that bind sets and would throw if they were
 * unset. initView pushes the stored data into the child views, picks a y-axis label format by
 * type, then passes items, frequencies and limits to ChartViewHelper. updatePageNumber fills the
 * page footer separately.
 */
package pl.miberen.miberen.export.pdf.pages.summary

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.soywiz.klock.DateTime
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.export.pdf.pages.summary.utils.ChartViewHelper
import pl.miberen.miberen.export.pdf.pages.summary.utils.ChartViewHelper.ChartItem
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryExceedanceView
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryExceedanceView.ExceedingItem
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryStatisticsView
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryStatisticsView.StatisticsItem
import pl.miberen.miberen.utils.extensions.asString
import pl.miberen.report.sdk.pdf.PdfPage

class SummaryPage(private val context: Context) : PdfPage(context, R.layout.pdf_page_summary_general) {

    private val chartViewHelper = ChartViewHelper(view.findViewById(R.id.chart), false)

    internal lateinit var type: Type
    private lateinit var chartItems: List<ChartItem>
    private lateinit var measurementFrequencies: List<MeasurementFrequency>
    internal lateinit var limits: Pair<Float, Float>
    /**
     * These three may stay null and are handed to their views as they are, so each view receives
     * null when there is nothing to show.
     */
    private var statisticsItem: StatisticsItem? = null
    private var lowerExceedingItem: ExceedingItem? = null
    private var upperExceedingItem: ExceedingItem? = null
    private lateinit var subject: String

    fun bind(
        chartItems: List<ChartItem>,
        type: Type,
        measurementFrequencies: List<MeasurementFrequency>,
        limits: Pair<Double, Double>,
        statisticsItem: StatisticsItem?,
        lowerExceedingItem: ExceedingItem?,
        upperExceedingItem: ExceedingItem?,
        subject: String,
    ) {
        this.chartItems = chartItems
        this.type = type
        this.measurementFrequencies = measurementFrequencies
        // Limits are stored as floats for the chart and panel APIs; first is treated as the lower
        // limit and second as the upper, e.g. Pair(2.0, 8.0) becomes (2.0f, 8.0f).
        this.limits = Pair(limits.first.toFloat(), limits.second.toFloat())
        this.statisticsItem = statisticsItem
        this.lowerExceedingItem = lowerExceedingItem
        this.upperExceedingItem = upperExceedingItem
        this.subject = subject
    }

    override suspend fun initView() {
        view.findViewById<TextView>(R.id.header_text).text = subject
        // The timestamp is taken when the view is rendered, not when bind was called.
        view.findViewById<TextView>(R.id.generated).text =
            String.format(context.getString(R.string.pdf_footer_generated), DateTime.now().asString())

        view.findViewById<PdfSummaryExceedanceView>(R.id.min_limit)
            .bind(lowerExceedingItem, false, limits.first, type)
        view.findViewById<PdfSummaryExceedanceView>(R.id.max_limit)
            .bind(upperExceedingItem, true, limits.second, type)
        view.findViewById<PdfSummaryStatisticsView>(R.id.statistics)
            .bind(statisticsItem, type)

        view.findViewById<LineChart>(R.id.chart).apply {
            // The formatter only labels the left axis; for example, temperature 21.37 shows "21.4
            // C", and humidity 55.9 shows "55 %" because toInt truncates and %% prints a literal
            // percent sign.
            axisLeft.valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String = when (type) {
                    Type.TEMPERATURE -> "%.1f C".format(value)
                    Type.HUMIDITY -> "%d %%".format(value.toInt())
                    Type.DIFFERENTIAL_PRESSURE -> "%d Pa".format(value.toInt())
                    Type.PRESSURE -> "%.1f hPa".format(value)
                    Type.INTERNAL_AIR_QUALITY -> "%d".format(value.toInt())
                }
            }
        }

        // The chart gets the same float limits as the exceedance panels, so both show matching
        // thresholds.
        chartViewHelper.populateChart(chartItems, measurementFrequencies, limits)
    }

    override fun updatePageNumber() {
        // Uses the page and totalPages values inherited from PdfPage.
        view.findViewById<TextView>(R.id.page).text =
            String.format(context.getString(R.string.pdf_footer_page), page, totalPages)
    }

    enum class Type {
        TEMPERATURE, HUMIDITY, DIFFERENTIAL_PRESSURE, PRESSURE, INTERNAL_AIR_QUALITY
    }
}
