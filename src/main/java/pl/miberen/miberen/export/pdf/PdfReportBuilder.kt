/*
 * Turns report rows into a PDF. For each measurement channel it collects that channel's valid
 * values, computes statistics with the limit and stats calculators, and binds a summary page. It
 * can also add an events page per channel, then hands all pages to PDFDocument and waits for its
 * callback. Page views are created inside doInLooper so that a Looper exists on the calling
 * thread. writeToFile takes the built document, saves it and closes it, so it comes after
 * buildPdf.
 */
package pl.miberen.miberen.export.pdf

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.os.Looper

import com.soywiz.klock.DateTime

import java.io.File
import java.io.FileOutputStream

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.runBlocking

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.export.pdf.calculators.ExceedingStats
import pl.miberen.miberen.export.pdf.calculators.ExtraStats
import pl.miberen.miberen.export.pdf.calculators.ExtraStatsCalculator
import pl.miberen.miberen.export.pdf.calculators.GlobalStatsCalculator
import pl.miberen.miberen.export.pdf.calculators.LowerLimitStatsCalculator
import pl.miberen.miberen.export.pdf.calculators.MainStats
import pl.miberen.miberen.export.pdf.calculators.UpperLimitStatsCalculator
import pl.miberen.miberen.export.pdf.pages.empty.EmptyPage
import pl.miberen.miberen.export.pdf.pages.events.EventsAdapter
import pl.miberen.miberen.export.pdf.pages.events.EventsItem
import pl.miberen.miberen.export.pdf.pages.events.EventsPage
import pl.miberen.miberen.export.pdf.pages.summary.BinarySummaryPage
import pl.miberen.miberen.export.pdf.pages.summary.EmptySummaryPage
import pl.miberen.miberen.export.pdf.pages.summary.SummaryPage
import pl.miberen.miberen.export.pdf.pages.summary.utils.ChartViewHelper
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryBinaryStateView
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryExceedanceView
import pl.miberen.miberen.export.pdf.pages.view.PdfSummaryStatisticsView
import pl.miberen.miberen.export.utils.EventsFormatter
import pl.miberen.miberen.export.utils.RowsProvider
import pl.miberen.miberen.utils.extensions.doNothing
import pl.miberen.report.sdk.pdf.PDFDocument

/**
 * Keeps only the Context, which is passed to every page, the events formatter and PDFDocument.
 */
class PdfReportBuilder(private val context: Context) {

    /**
     * Returns the pair ordered (lower, upper), the reverse of the order in which
     * generateBinaryPage passes them to bind. The list must be non-empty because last() throws
     * NoSuchElementException otherwise; buildPdf only calls this on a non-empty list.
     */
    private fun calculateBinaryItem(
        measurements: List<Triple<DateTime, RowsProvider.Row.Measurements, Boolean>>,
    ): Pair<ExceedingStats?, ExceedingStats?> {
        // The limits come from the newest entry, even a restored one. This differs from
        // calculateStats, which skips restored rows when choosing limits.
        val upperLimitStatsCalculator = UpperLimitStatsCalculator(measurements.last().second.high)
        val lowerLimitStatsCalculator = LowerLimitStatsCalculator(measurements.last().second.low)
        for (m in measurements) {
            upperLimitStatsCalculator.process(m)
            lowerLimitStatsCalculator.process(m)
        }
        val lowerExceedingStats = lowerLimitStatsCalculator.toStats()
        val upperExceedingStats = upperLimitStatsCalculator.toStats()

        return lowerExceedingStats to upperExceedingStats
    }

    /**
     * Computes global stats over every entry, restored ones included. Exceedance stats use limits
     * from the newest non-restored entry. If every entry is restored, both exceedance results are
     * null.
     */
    private fun calculateStats(
        measurements: List<Triple<DateTime, RowsProvider.Row.Measurements, Boolean>>,
    ): StatsResult {
        val globalStatsCalculator = GlobalStatsCalculator()
        // Example: for flags [false, false, true], the second entry is picked, and its high and
        // low become the thresholds.
        val latestMeasurement = measurements
            // do not take 'restored' measurements
            .filter { !it.third }
            .lastOrNull()
        val upperLimitStatsCalculator =
            latestMeasurement?.let { UpperLimitStatsCalculator(it.second.high) }
        val lowerLimitStatsCalculator =
            latestMeasurement?.let { LowerLimitStatsCalculator(it.second.low) }

        measurements.forEach { m ->
            globalStatsCalculator.process(m)
            upperLimitStatsCalculator?.process(m)
            lowerLimitStatsCalculator?.process(m)
        }

        val globalStats = globalStatsCalculator.toStats()
        // Standard-deviation style stats need the average first, so this makes a second pass over
        // the same list. It stays null when the global stats or their average are null.
        val extraStatsCalculator = globalStats
            ?.average
            ?.let { average ->
                ExtraStatsCalculator(average).apply {
                    measurements.forEach { m -> process(m) }
                }
            }

        return StatsResult(
            mainStats = globalStats,
            extraStats = extraStatsCalculator?.toStats(),
            upperExceedingStats = upperLimitStatsCalculator?.toStats(),
            lowerExceedingStats = lowerLimitStatsCalculator?.toStats(),
        )
    }

    // Runs the action with a Looper prepared on the current thread
    private fun <T> doInLooper(action: () -> T): T {
        // Prepare only when none exists, because Looper.prepare throws if the thread already has
        // one.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        val t = action()
        // Quits whatever Looper is current once the action has returned, including one that
        // existed before this call. If the action throws, this step is not reached.
        val looper = Looper.myLooper()
        looper?.quit()

        return t
    }

    /**
     * Binary channels have no min/max/average block, only chart points and the upper and lower
     * state items built from calculateBinaryItem.
     */
    private fun generateBinaryPage(
        type: BinarySummaryPage.Type,
        measurements: List<Triple<DateTime, RowsProvider.Row.Measurements, Boolean>>,
        measurementFrequencies: List<MeasurementFrequency>,
        title: String,
    ): BinarySummaryPage {
        // Values are converted to Float for the chart.
        val chartItems = measurements.map {
            ChartViewHelper.ChartItem(
                date = it.first,
                value = it.second.value.toFloat(),
                status = it.second.status,
            )
        }
        // The page is constructed inside doInLooper, but stats and bind run afterwards, outside
        // it.
        return doInLooper { BinarySummaryPage(context) }.also { page ->
            val (lowerExceedingStats, upperExceedingStats) = calculateBinaryItem(measurements)
            page.bind(
                type,
                chartItems,
                measurementFrequencies,
                upperExceedingStats?.let {
                    PdfSummaryBinaryStateView.BinaryStateItem(
                        amount = it.count,
                        totalTime = it.totalTimePeriod,
                        longestParams = it.longestPeriodStats?.let { longest ->
                            PdfSummaryBinaryStateView.LongestParams(
                                longest = longest.duration,
                                start = longest.startTime,
                            )
                        },
                    )
                },
                lowerExceedingStats?.let {
                    PdfSummaryBinaryStateView.BinaryStateItem(
                        amount = it.count,
                        totalTime = it.totalTimePeriod,
                        longestParams = it.longestPeriodStats?.let { longest ->
                            PdfSummaryBinaryStateView.LongestParams(
                                longest = longest.duration,
                                start = longest.startTime,
                            )
                        },
                    )
                },
                title,
            )
        }
    }

    /**
     * Builds one group of pages per channel, in ascending channel order. It falls back to a single
     * EmptyPage when there are no channels, then blocks until PDFDocument finishes rendering.
     */
    fun buildPdf(
        rows: List<RowsProvider.Row>,
        title: String,
        withEvents: Boolean,
        measurementFrequencies: List<MeasurementFrequency>,
    ): PdfDocument {
        // each element is (Channel number, Measurement type)
        val measurementChannels = rows
            .asSequence()
            .map { row -> row.measurements.map { it.key to it.value.type } }
            .flatten()
            .distinct()
            .sortedBy { it.first }
            .associate { it }

        // associate returns an insertion-ordered map, so pages follow the channel sort.
        val pages = measurementChannels.flatMap {
            val channel = it.key
            val type = it.value

            // Applies only to this channel. It becomes true if any row holds an invalid value for
            // it, and that value is then left out of the list.
            var hasRestoredMeasurements = false
            val measurements = buildList {
                rows.forEach {
                    // Rows without this channel give null and are skipped without setting the
                    // flag.
                    val measurement = (it.measurements[channel])?.takeIf { measurements ->
                        when {
                            measurements.isValid -> true
                            else -> {
                                hasRestoredMeasurements = true
                                false
                            }
                        }
                    }

                    if (measurement != null) {
                        // The third element is the row-level restored flag. It is separate from
                        // isValid, which has already filtered out this channel's invalid value.
                        add(Triple(it.date, measurement, it.containsRestoredMeasurements))
                    }
                }
            }

            when {
                // A channel whose values are all missing or invalid gets only an empty summary
                // page and no events page.
                measurements.isEmpty() -> listOf(
                    doInLooper { EmptySummaryPage(context) }.also { page ->
                        page.bind(type, title)
                    }
                )

                else -> listOfNotNull(
                    when (type) {
                        Measurement.Type.TEMPERATURE,
                        Measurement.Type.HUMIDITY,
                        Measurement.Type.INTERNAL_AIR_QUALITY,
                        Measurement.Type.DIFFERENTIAL_PRESSURE,
                        Measurement.Type.PRESSURE ->
                            doInLooper { SummaryPage(context) }.also { page ->
                                val statsResult = calculateStats(measurements)
                                val mainStats = statsResult.mainStats
                                val extraStats = statsResult.extraStats
                                val upperExceedingStats = statsResult.upperExceedingStats
                                val lowerExceedingStats = statsResult.lowerExceedingStats
                                // Values are stored in display units (pressure in hPa), as the chart and limits show them.
                                val valueDivider = 1.0
                                // Arguments in order: chart points, page type, frequencies, (low,
                                // high) limits, statistics, lower exceedance, upper exceedance,
                                // title.
                                page.bind(
                                    measurements.map {
                                        ChartViewHelper.ChartItem(
                                            date = it.first,
                                            value = it.second.value.toFloat(),
                                            status = it.second.status,
                                        )
                                    },
                                    when (type) {
                                        Measurement.Type.TEMPERATURE -> SummaryPage.Type.TEMPERATURE
                                        Measurement.Type.HUMIDITY -> SummaryPage.Type.HUMIDITY
                                        Measurement.Type.DIFFERENTIAL_PRESSURE -> SummaryPage.Type.DIFFERENTIAL_PRESSURE
                                        Measurement.Type.PRESSURE -> SummaryPage.Type.PRESSURE
                                        Measurement.Type.INTERNAL_AIR_QUALITY -> SummaryPage.Type.INTERNAL_AIR_QUALITY
                                        // This branch exists only to make the when exhaustive; the
                                        // outer branch admits just the five types above.
                                        Measurement.Type.LEAKAGE, Measurement.Type.ALARM -> throw IllegalStateException("Should be handled by binary summary page")
                                    },
                                    measurementFrequencies,
                                    measurements.last().second.run { low to high },
                                    if (mainStats != null && extraStats != null) {
                                        PdfSummaryStatisticsView.StatisticsItem(
                                            max = mainStats.max / valueDivider,
                                            min = mainStats.min / valueDivider,
                                            average = mainStats.average / valueDivider,
                                            standardDeviation = extraStats.standardDeviation / valueDivider,
                                            invalidMeasurementsFound = hasRestoredMeasurements,
                                        )
                                    } else {
                                        null
                                    },
                                    lowerExceedingStats?.let {
                                        PdfSummaryExceedanceView.ExceedingItem(
                                            amount = it.count,
                                            totalTime = it.totalTimePeriod,
                                            longestParams = it.longestPeriodStats?.let { longestPeriodStats ->
                                                PdfSummaryExceedanceView.LongestParams(
                                                    longest = longestPeriodStats.duration,
                                                    start = longestPeriodStats.startTime,
                                                    limit = longestPeriodStats.peakValue / valueDivider,
                                                    average = longestPeriodStats.average / valueDivider,
                                                )
                                            },
                                        )
                                    },
                                    upperExceedingStats?.let {
                                        PdfSummaryExceedanceView.ExceedingItem(
                                            amount = it.count,
                                            totalTime = it.totalTimePeriod,
                                            longestParams = it.longestPeriodStats?.let { longestPeriodStats ->
                                                PdfSummaryExceedanceView.LongestParams(
                                                    longest = longestPeriodStats.duration,
                                                    start = longestPeriodStats.startTime,
                                                    limit = longestPeriodStats.peakValue / valueDivider,
                                                    average = longestPeriodStats.average / valueDivider,
                                                )
                                            },
                                        )
                                    },
                                    title,
                                )
                            }

                        // LEAKAGE and ALARM share one path and differ only in the page type.
                        Measurement.Type.LEAKAGE -> generateBinaryPage(
                            type = BinarySummaryPage.Type.LEAKAGE,
                            measurements = measurements,
                            measurementFrequencies = measurementFrequencies,
                            title = title,
                        )

                        Measurement.Type.ALARM -> generateBinaryPage(
                            type = BinarySummaryPage.Type.ALARM,
                            measurements = measurements,
                            measurementFrequencies = measurementFrequencies,
                            title = title,
                        )

                        else -> {
                            doNothing()
                            null
                        }
                    },
                    if (withEvents) {
                        // Built once per channel from all rows, so every channel with values
                        // repeats the same events. Rows whose formatted events are blank are
                        // dropped.
                        EventsPage(context).also { page ->
                            val eventsAdapter = EventsAdapter(context)
                            eventsAdapter.replaceAll(
                                rows.map { it.date to it.events }
                                    .map { (date, events) -> EventsItem(date, EventsFormatter.format(events, context)) }
                                    .filter { it.events.isNotBlank() }
                            )
                            page.bind(eventsAdapter, title)
                        }
                    } else {
                        null
                    },
                )
            }
        }.toMutableList()

        // A PDF always gets at least one page.
        if (pages.isEmpty()) {
            pages.add(
                doInLooper {
                    EmptyPage(context)
                }.also { it.bind(title) }
            )
        }

        val pdfDocument = PDFDocument(context)

        // Blocks the calling thread until PDFDocument invokes its callback, and returns whatever
        // document the callback passes. If the callback is never invoked, this call never returns.
        return runBlocking {
            suspendCoroutine { continuation ->
                pdfDocument.buildPdf(pages) {
                    continuation.resume(it)
                }
            }
        }
    }

    /**
     * Saves the document to the external storage root as fileName plus ".pdf".
     */
    fun writeToFile(pdfDocument: PdfDocument, fileName: String): File {
        val file = File(Environment.getExternalStorageDirectory(), "$fileName.pdf")
        // Removes any earlier file with the same name; the result is ignored when no file exists.
        file.delete()
        // The document is closed in finally even if writing fails, so it cannot be written again
        // after this call. The stream is closed by use.
        return FileOutputStream(file).use {
            try {
                pdfDocument.writeTo(it)
            } finally {
                pdfDocument.close()
            }
        }.run {
            file
        }
    }

    /**
     * Each field is null when its calculator was not created or produced nothing. Upper and lower
     * are null together when no non-restored entry exists.
     */
    data class StatsResult(
        val mainStats: MainStats?,
        val extraStats: ExtraStats?,
        val upperExceedingStats: ExceedingStats?,
        val lowerExceedingStats: ExceedingStats?,
    )
}
