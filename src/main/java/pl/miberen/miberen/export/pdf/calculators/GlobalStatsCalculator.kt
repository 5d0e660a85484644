/*
 * Accumulates a running count, sum, maximum and minimum over measurement values. toStats turns
 * these into MainStats with the average as sum divided by count. For example, values 2, 4 and 9
 * give max 9, min 2 and average 15 / 3 = 5.
 */
package pl.miberen.miberen.export.pdf.calculators

import com.soywiz.klock.DateTime

import kotlin.Triple
import kotlin.math.max
import kotlin.math.min

import pl.miberen.miberen.export.utils.RowsProvider

class GlobalStatsCalculator {

    private var count: Int = 0
    /**
     * -Double.MAX_VALUE is the most negative finite double, so the first processed value always
     * replaces it. Double.MIN_VALUE would not work here because it is positive.
     */
    private var max: Double = -Double.MAX_VALUE
    private var min: Double = Double.MAX_VALUE
    private var sum: Double = 0.0
    private var average = 0.0

    private fun calculateStats() {
        average = sum / count.toDouble()
    }

    fun process(
        measurementWithDate: Triple<DateTime, RowsProvider.Row.Measurements, Boolean>,
    ) {
        val measurements = measurementWithDate.second

        sum += measurements.value
        count++
        max = max(max, measurements.value)
        min = min(min, measurements.value)
    }

    /**
     * If nothing was processed this returns null, so there is no 0/0 average and the sentinel max
     * and min values are never exposed.
     */
    internal fun toStats() =
        if (count == 0) {
            null
        } else {
            calculateStats()
            MainStats(
                max = max,
                min = min,
                average = average,
            )
        }
}
