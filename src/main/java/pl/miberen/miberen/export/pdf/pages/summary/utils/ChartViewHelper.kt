/*
 * Builds and styles a line chart from timestamped measurement items, and splits the series into
 * separate data sets wherever a reading misses its expected time slot. The constructor applies
 * fixed styling once. populateChart then stores the frequency schedule, turns items into entries
 * through getEntries and getFrequency, picks an axis formatter, sets axis ranges and limit lines,
 * and redraws. firstTimestamp is shared state: getEntries sets it, and convertToXValue and the
 * label formatter read it, so entries must be built before any label is formatted. X values are
 * whole seconds counted from the first item's timestamp.
 */
package pl.miberen.miberen.export.pdf.pages.summary.utils

import android.graphics.Canvas
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.FrequencyNormalizer
import pl.miberen.miberen.domain.formatLocal
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.utils.extensions.synchronize
import kotlin.math.max
import kotlin.math.min

/**
 * Class for creating line chart, that can populate the chart view with data
 */
class ChartViewHelper(
    private val chart: LineChart,
    private val isBinary: Boolean,
) {

    /**
     * Divisor that turns millisecond offsets into x units, so one x unit is one second.
     */
    private val minTimeInterval = 1000
    /**
     * Unix millis of the first item, set by getEntries; when items are empty it keeps its value
     * from the previous call.
     */
    private var firstTimestamp = 0L
    /**
     * Assigned by populateChart before getEntries runs; only the regular (non open/close) path of
     * getFrequency reads it.
     */
    private lateinit var measurementFrequencies: List<MeasurementFrequency>

    init {
        setViewChartStyle()
    }

    /**
     * Converts the timestamp value to x horizontal floating value.
     */
    private fun convertToXValue(timestamp: Long): Float {
        // Long integer division drops sub-second parts before conversion, e.g. an offset of 90_500
        // ms gives 90F.
        return ((timestamp - firstTimestamp) / minTimeInterval).toFloat()
    }

    /**
     * getFormatter passes isBinary as withSeconds, so binary charts get the seconds pattern when
     * the span is under a day.
     */
    private fun getDateFormat(isWithinOneDay: Boolean, withSeconds: Boolean): String {
        val pattern = when {
            isWithinOneDay && withSeconds -> R.string.chart_datetime_seconds_format_24h
            isWithinOneDay -> R.string.chart_datetime_format_24h
            else -> R.string.chart_datetime_format_over_24h
        }
        return chart.context.resources.getString(pattern)
    }

    private fun getEntries(items: List<ChartItem>, openCloseChart: Boolean): List<List<Entry>> {
        // Seeded with one empty list so entries.last() is always valid; each inner list later
        // becomes its own LineDataSet, so a new list breaks the drawn line.
        val entries = mutableListOf<MutableList<Entry>>(mutableListOf())
        var previousTimestamp: Long?
        var previousValue: Float?
        var previousNormalizedTimestamp: Long?

        if (items.isNotEmpty()) {
            with(items.first()) {
                previousTimestamp = date.unixMillisLong
                previousValue = value
                // Set here, before any convertToXValue call in the loop below.
                firstTimestamp = previousTimestamp!!
                // Seeds the previous slot with the first item's own slot, so the first item always
                // counts as on time.
                previousNormalizedTimestamp = FrequencyNormalizer.normalizeUnix(date, getFrequency(previousTimestamp!!, openCloseChart))
            }
            items.forEach { chartItem ->
                with(chartItem) {
                    val timestamp = date.unixMillisLong
                    val frequencyInMillis = getFrequency(timestamp, openCloseChart)
                    val normalizedTimestamp = FrequencyNormalizer.normalize(timestamp, frequencyInMillis)
                    val isMeasurementOnExpectedTime =
                        isMeasurementOnExpectedTime(previousNormalizedTimestamp!!, normalizedTimestamp, frequencyInMillis)

                    // A new segment starts only when the current one already has points, the item
                    // is not TRIGGERED, and its slot is neither the previous one nor the next.
                    // Example: with a 15-minute frequency, a previous slot of 10:00 and a current
                    // slot of 10:45 open a new list.
                    if (entries.last().isNotEmpty() && status != Measurement.Status.TRIGGERED) {
                        if (!isMeasurementOnExpectedTime) {
                            entries.add(mutableListOf())
                        }
                    }

                    if (openCloseChart) {
                        // Adds a point at the new time with the old value, so the line draws a
                        // vertical step. Example: value 0, then 1 at x=60, gives (60,0) then
                        // (60,1). For the first item previousValue equals value, so no extra point
                        // is added.
                        if (value != previousValue) {
                            entries.last().add(Entry(convertToXValue(timestamp), previousValue ?: value))
                        }
                        entries.last().add(
                            Entry(
                                convertToXValue(timestamp),
                                value
                            )
                        )
                    } else {
                        // Only the first reading in each slot is plotted, at the slot start.
                        // TRIGGERED readings are always kept, at their exact time.
                        if (
                            entries.flatten().isEmpty() || status == Measurement.Status.TRIGGERED
                            || previousNormalizedTimestamp != normalizedTimestamp
                        ) {
                            if (status == Measurement.Status.TRIGGERED) {
                                entries.last().add(Entry(convertToXValue(timestamp), value))
                            } else {
                                entries.last().add(Entry(convertToXValue(normalizedTimestamp), value))
                            }
                        }
                    }

                    previousNormalizedTimestamp = normalizedTimestamp
                    previousValue = value
                }
            }
        }

        // Remove trailing empty data sets
        while (entries.lastOrNull()?.isEmpty() == true) {
            entries.removeAt(entries.size - 1)
        }

        // For empty items the seed list is removed by the loop above, so the result is an empty
        // list.
        return entries
    }

    private fun getFormatter(hasEntries: Boolean, isWithinOneDay: Boolean): IAxisValueFormatter =
        if (hasEntries) {
            val dateFormat = getDateFormat(isWithinOneDay, isBinary)
            object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // Reverses convertToXValue: x seconds times 1000, plus firstTimestamp, gives
                    // Unix millis.
                    return DateTime((value * minTimeInterval).toLong() + firstTimestamp)
                        .formatLocal(dateFormat)
                }
            }
        } else {
            // Used when there are no entries, so every x label is blank.
            EmptyAxisValueFormatter
        }

    /**
     * Returns the frequency available at the given timestamp.
     *
     * For the Open/Close chart, frequency is set to 15 minutes.
     */
    private fun getFrequency(timestamp: Long, openCloseChart: Boolean) =
        if (openCloseChart) {
            // Fixed 15 minutes, i.e. 900_000 ms.
            15 * 60 * 1000L
        } else {
            (
                (
                    if (measurementFrequencies.isNotEmpty()) {
                        // Treats the list as ordered by date and its values as minutes, multiplied
                        // below into milliseconds. Example: with changes at 08:00 (5) and 12:00
                        // (30), a 10:00 timestamp picks 5, giving 300_000 ms.
                        if (timestamp < measurementFrequencies.first().date.unixMillisLong) {
                            15 // default frequency (for time before first change)
                        } else if (timestamp < measurementFrequencies.last().date.unixMillisLong) {
                            (measurementFrequencies.lastOrNull { timestamp >= it.date.unixMillisLong }
                                ?: throw IllegalStateException()).value
                        } else {
                            measurementFrequencies.last().value
                        }
                    } else {
                        15
                    }
                    ) * 60 * 1000
                ).toLong()
        }

    /**
     * Populates the chart with given [items].
     *
     * If [openCloseChart] is false, then the chart will be populated with regular plot (the one that shows changing value over time, based on it's frequency)
     *
     * If [openCloseChart] is true, then the chart will be populated with a step plot with a fixed frequency of 15 minutes.
     */
    fun populateChart(
        items: List<ChartItem>,
        measurementFrequencies: List<MeasurementFrequency>,
        limitValues: Pair<Float, Float>,
        openCloseChart: Boolean = false,
    ) {
        val (minLimit, maxLimit) = limitValues
        // Must be assigned before getEntries, which reads it through getFrequency.
        this.measurementFrequencies = measurementFrequencies

        val entries = getEntries(items, openCloseChart)
        // Compares the first and last items only, so it relies on items being in time order.
        val isWithinOneDay = items.isNotEmpty() && ((items.last().date.synchronize() - items.first().date.synchronize()) < 1.days)

        val formatter = getFormatter(entries.flatten().isNotEmpty(), isWithinOneDay)

        // Each non-empty segment becomes its own data set, which is why gaps show as breaks in the
        // line.
        chart.data = LineData(
            entries
                .filter { it.isNotEmpty() }
                .map { oneDataSet ->
                    LineDataSet(oneDataSet, "data").apply {
                        setDataSetStyle(this)
                    }
                }
        )
        chart.xAxis.apply {
            valueFormatter = formatter
            if (entries.flatten().isNotEmpty()) {
                // 120 x units gives 120 seconds of margin on each side of the data.
                val padding = 120F
                axisMinimum = entries.first { it.isNotEmpty() }.first().x - padding
                axisMaximum = entries.last { it.isNotEmpty() }.last().x + padding
            }
            // Force a fixed number of labels on the x axis
            if (!isWithinOneDay) setLabelCount(4, true) else setLabelCount(5, true)
        }

        chart.axisLeft.apply {
            removeAllLimitLines()
            // chart.yMin and chart.yMax come from the data assigned above. The margin of 1 keeps
            // both the data and the limits inside the axis. Example: minLimit 2 and data minimum 5
            // give an axis minimum of 1.
            axisMinimum = min(chart.yMin, minLimit) - 1
            axisMaximum = max(chart.yMax, maxLimit) + 1

            // Binary charts draw no limit lines, but the limits still widen the y range above.
            if (!isBinary) {
                val upperLimitLine = LimitLine(maxLimit, chart.context.getString(R.string.pdf_chart_upper_limit))
                    .apply { setUpperLimitLineStyle(this) }
                addLimitLine(upperLimitLine)

                val lowerLimitLine = LimitLine(minLimit, chart.context.getString(R.string.pdf_chart_lower_limit))
                    .apply { setLowerLimitLineStyle(this) }
                addLimitLine(lowerLimitLine)
            }
        }

        // Add extra space at the bottom when the data span at least one day.
        chart.setExtraOffsets(0F, 0F, 0F, if (isWithinOneDay) 0F else 10F)
        // Redraws the chart with the new data, formatter and ranges.
        chart.invalidate()
    }

    /**
     * A reading is on time when it falls in the same slot as the previous one or in exactly the
     * next slot.
     */
    private fun isMeasurementOnExpectedTime(
        previousPeriodStart: Long,
        currentPeriodStart: Long,
        frequency: Long,
    ) = currentPeriodStart == previousPeriodStart ||
        currentPeriodStart == previousPeriodStart + frequency

    private fun setDataSetStyle(dataSet: LineDataSet) {
        dataSet.setDrawValues(false)

        // A lone point cannot form a line, so it is marked by a small circle: a transparent ring
        // with a hole in the chart colour.
        if (dataSet.values.size == 1) {
            dataSet.setDrawCircles(true)
            dataSet.setCircleColors(listOf(ContextCompat.getColor(chart.context, android.R.color.transparent)))
            dataSet.setCircleColorHole(ContextCompat.getColor(chart.context, R.color.chart_color))
            dataSet.circleHoleRadius = 0.9F
            dataSet.circleRadius = 1.0F
        } else {
            dataSet.setDrawCircles(false)
        }

        dataSet.color = ContextCompat.getColor(chart.context, R.color.chart_color)
    }

    private fun setLowerLimitLineStyle(limitLine: LimitLine) {
        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        limitLine.lineColor = ContextCompat.getColor(chart.context, R.color.chart_min_color)
        limitLine.textColor = ContextCompat.getColor(chart.context, R.color.chart_min_color)
        limitLine.textSize = 5F
    }

    private fun setUpperLimitLineStyle(limitLine: LimitLine) {
        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        limitLine.lineColor = ContextCompat.getColor(chart.context, R.color.chart_max_color)
        limitLine.textColor = ContextCompat.getColor(chart.context, R.color.chart_max_color)
        limitLine.textSize = 5F
    }

    private fun setViewChartStyle() {
        chart.legend.isEnabled = false
        chart.description.isEnabled = false
        chart.setDrawGridBackground(false)

        chart.axisLeft.apply {
            axisLineColor = ContextCompat.getColor(chart.context, R.color.view_chart_axis_grid)
            gridColor = ContextCompat.getColor(chart.context, R.color.view_chart_axis_grid)
            textColor = ContextCompat.getColor(chart.context, R.color.view_chart_axis_text)
            textSize = 5F
        }

        chart.axisRight.apply {
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawZeroLine(false)
            axisLineColor = Color.TRANSPARENT
            textSize = 5F
        }

        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            axisLineColor = ContextCompat.getColor(chart.context, R.color.view_chart_axis_grid)
            textColor = ContextCompat.getColor(chart.context, R.color.view_chart_axis_text)
            setDrawGridLines(true)
            textSize = 5F
        }

        // The renderer uses the left-axis transformer to map x values to screen positions.
        chart.setXAxisRenderer(
            CustomXAxisRenderer(
                chart.viewPortHandler,
                chart.xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT),
            )
        )
    }

    /**
     * One measurement: its time, plotted value and status; TRIGGERED status changes how getEntries
     * places and splits it.
     */
    class ChartItem(
        val date: DateTime,
        val value: Float,
        val status: Measurement.Status,
    )

    /**
     * Draws each x label as up to two stacked lines, split on newline characters, with the second
     * line shifted down by one text height.
     */
    inner class CustomXAxisRenderer(
        viewPortHandler: ViewPortHandler,
        xAxis: XAxis,
        trans: Transformer,
    ) : XAxisRenderer(
        viewPortHandler,
        xAxis,
        trans,
    ) {

        override fun drawLabel(
            c: Canvas,
            formattedLabel: String,
            x: Float,
            y: Float,
            anchor: MPPointF,
            angleDegrees: Float,
        ) {
            // dropLastWhile removes trailing empty pieces; any lines after the second are not
            // drawn.
            val labels = formattedLabel.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (labels.isEmpty()) return
            Utils.drawXAxisValue(c, labels[0], x, y, mAxisLabelPaint, anchor, angleDegrees)

            if (labels.size > 1) {
                Utils.drawXAxisValue(c, labels[1], x, y + mAxisLabelPaint.textSize, mAxisLabelPaint, anchor, angleDegrees)
            }
        }
    }
}
