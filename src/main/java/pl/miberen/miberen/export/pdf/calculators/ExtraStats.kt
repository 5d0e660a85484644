/*
 * Carries the population standard deviation computed by ExtraStatsCalculator.
 */
package pl.miberen.miberen.export.pdf.calculators

data class ExtraStats(
    val standardDeviation: Double,
)
