/*
 * Finds runs of consecutive measurements that a subclass marks as exceeding through isExceededFun,
 * and measurements must be fed to process in time order. A run starts and is counted at its first
 * exceeding measurement. It closes at the next non-exceeding measurement, whose timestamp ends the
 * period. calculatePeriodStats adds each closed period's length to the total and keeps the length,
 * start, peak and average of the longest period. toStats closes a run that is still open, ending
 * it at its last exceeding measurement.
 */
package pl.miberen.miberen.export.pdf.calculators

import com.soywiz.klock.DateTime
import com.soywiz.klock.until

import kotlin.Triple

import pl.miberen.miberen.export.utils.RowsProvider

abstract class LimitStatsCalculator {

    private var firstExceededInPeriod: Triple<DateTime, RowsProvider.Row.Measurements, Boolean>? = null
    private var lastExceededInPeriod: Triple<DateTime, RowsProvider.Row.Measurements, Boolean>? = null
    private var count: Int = 0
    private var periodCount: Int = 0
    private var periodPeakValue: Double? = null
    private var periodSum: Double = 0.0
    private var totalTimePeriod: Long = 0L
    private var longestPeriodDuration: Long = 0
    private var longestPeriodStartTime: DateTime? = null
    private var longestPeakValue: Double = 0.0
    private var longestAverage: Double = 0.0

    /**
     * oldValue is null for the first exceeding value of a period.
     */
    abstract fun peakValueCompareFun(oldValue: Double?, newValue: Double): Double
    abstract fun isExceededFun(measurement: Triple<DateTime, RowsProvider.Row.Measurements, Boolean>): Boolean

    private fun calculatePeriodStats() {
        val periodLength = (
            firstExceededInPeriod?.first
                ?: error("Required value was null.")
            ) until (
            lastExceededInPeriod?.first
                ?: error("Required value was null.")
        )
        val durationInMillis = periodLength.duration.millisecondsLong
        totalTimePeriod += durationInMillis
        // Because the comparison is strict, an equally long later period never replaces the
        // earlier one. A zero-length period never becomes the longest, so if every period is
        // zero-length, longestPeriodStats stays null.
        if (durationInMillis > longestPeriodDuration) {
            longestPeriodDuration = durationInMillis
            longestPeriodStartTime = periodLength.from
            longestPeakValue = periodPeakValue ?: Double.NaN
            // The average covers only the exceeding values. For example, if 10:00 (value 6) and
            // 10:05 (value 8) exceed and 10:10 does not, the period lasts 600000 ms with an
            // average of 7.
            longestAverage = periodSum / periodCount.toDouble()
        }
    }

    fun process(
        measurementWithDate: Triple<DateTime, RowsProvider.Row.Measurements, Boolean>,
    ) {
        val measurements = measurementWithDate.second

        if (isExceededFun(measurementWithDate)) {
            if (firstExceededInPeriod == null) {
                count++
                firstExceededInPeriod = measurementWithDate
            }
            lastExceededInPeriod = measurementWithDate

            periodPeakValue = peakValueCompareFun(periodPeakValue, measurements.value)

            periodSum += measurements.value
            periodCount++
        } else {
            if (firstExceededInPeriod != null) {
                // The period is stretched to the first non-exceeding timestamp, but that
                // measurement's value is not added to the peak or the sum.
                lastExceededInPeriod = measurementWithDate
                calculatePeriodStats()
            }

            firstExceededInPeriod = null
            lastExceededInPeriod = null
            periodPeakValue = null

            periodSum = 0.0
            periodCount = 0
        }
    }

    internal fun toStats() =
        if (count == 0) {
            // When nothing exceeds, this returns zeroed stats rather than null, unlike the other
            // calculators.
            ExceedingStats(
                count = 0,
                totalTimePeriod = 0,
                longestPeriodStats = null,
            )
        } else {
            // A run still open at the end is closed at its last exceeding measurement. Clearing
            // firstExceededInPeriod stops a second toStats call from adding the same run again.
            if (firstExceededInPeriod != null) {
                calculatePeriodStats()
                firstExceededInPeriod = null
            }

            ExceedingStats(
                count = count,
                totalTimePeriod = totalTimePeriod,
                longestPeriodStats =
                    longestPeriodStartTime?.let {
                        LongestPeriodStats(
                            duration = longestPeriodDuration,
                            startTime = it,
                            peakValue = longestPeakValue,
                            average = longestAverage,
                        )
                    },
            )
        }
}
