/*
 * Describes the longest exceeding period: its length in milliseconds, start time, peak value and
 * average value.
 */
package pl.miberen.miberen.export.pdf.calculators

import com.soywiz.klock.DateTime

data class LongestPeriodStats(
    val duration: Long,
    val startTime: DateTime,
    val peakValue: Double,
    val average: Double,
)
