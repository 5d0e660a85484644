/*
 * Holds the number of exceeding periods, their summed length in milliseconds and the longest
 * period, if any.
 */
package pl.miberen.miberen.export.pdf.calculators

data class ExceedingStats(
    val count: Int,
    val totalTimePeriod: Long,
    val longestPeriodStats: LongestPeriodStats?,
)
