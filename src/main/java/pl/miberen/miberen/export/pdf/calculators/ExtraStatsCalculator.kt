/*
 * Computes the population standard deviation of measurement values around an average given at
 * construction. Each process call adds one squared deviation, and toStats divides the sum by the
 * count and takes the square root. For example, with average 2 and values 1 and 3, the sum is 1 +
 * 1 = 2, divided by 2 gives 1, and the root is 1.
 */
package pl.miberen.miberen.export.pdf.calculators

import com.soywiz.klock.DateTime

import kotlin.Triple
import kotlin.math.pow
import kotlin.math.sqrt

import pl.miberen.miberen.export.utils.RowsProvider

class ExtraStatsCalculator(
    private val average: Double,
) {

    private var count: Int = 0
    private var standardDeviationTemp: Double = 0.0
    private var standardDeviation: Double = 0.0

    private fun calculateStats() {
        standardDeviation = sqrt(standardDeviationTemp / count.toDouble())
    }

    fun process(
        measurement: Triple<DateTime, RowsProvider.Row.Measurements, Boolean>,
    ) {
        count++

        standardDeviationTemp += (measurement.second.value - average).pow(2)
    }

    /**
     * With no processed values this returns null instead of computing sqrt(0/0), which would be
     * NaN.
     */
    internal fun toStats() =
        if (count == 0) {
            null
        } else {
            calculateStats()
            ExtraStats(
                standardDeviation = standardDeviation,
            )
        }
}
