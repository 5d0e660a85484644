/*
 * Supplies the upper-limit rules to LimitStatsCalculator. A measurement counts as exceeded when it
 * rises above the threshold, and its third element is false. The peak is the largest value seen.
 */
package pl.miberen.miberen.export.pdf.calculators

import com.soywiz.klock.DateTime

import kotlin.Triple
import kotlin.math.max

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.export.utils.RowsProvider

class UpperLimitStatsCalculator(private val upperInterventionThreshold: Double) : LimitStatsCalculator() {
    override fun isExceededFun(measurement: Triple<DateTime, RowsProvider.Row.Measurements, Boolean>) =
        when (measurement.second.type) {
            Measurement.Type.TEMPERATURE, Measurement.Type.HUMIDITY, Measurement.Type.PRESSURE, Measurement.Type.DIFFERENTIAL_PRESSURE,
            Measurement.Type.INTERNAL_AIR_QUALITY -> !measurement.third && measurement.second.value > upperInterventionThreshold
            // Alarm and leakage use >= rather than >. With threshold 1.0, an alarm value of 1.0
            // counts as exceeded, while a humidity of exactly 1.0 does not.
            Measurement.Type.ALARM, Measurement.Type.LEAKAGE -> !measurement.third && measurement.second.value >= upperInterventionThreshold
        }

    /**
     * A null old value becomes -Double.MAX_VALUE, the most negative finite double, so the first
     * value always wins: max(-MAX_VALUE, -2.0) = -2.0.
     */
    override fun peakValueCompareFun(oldValue: Double?, newValue: Double): Double = max(oldValue ?: -Double.MAX_VALUE, newValue)
}
