/*
 * Decides which measurements break their thresholds, reporting nothing for a sensor that is not
 * available within the configured timeout. hasExceededRange is the per-pair test that both
 * sensor-level functions use.
 */
package pl.miberen.miberen.utils.extensions

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.utils.Configuration

private fun Double.exceeds(range: ClosedRange<Double>) = this !in range

fun Sensor.getExceededSlots(measurements: List<Pair<Measurement, Threshold>>): List<Int> {
    return when {
        isAvailable(Configuration.AVAILABILITY_TIMEOUT) -> measurements.filter { it.first.hasExceededRange(it.second) }.map { it.first.slot }
        else -> emptyList()
    }
}

fun Sensor.hasExceeded(measurements: List<Pair<Measurement, Threshold>>): Boolean {
    return when {
        isAvailable(Configuration.AVAILABILITY_TIMEOUT) -> {
            measurements.any { it.first.hasExceededRange(it.second) }
        }
        else -> false
    }
}

/**
 * Binary types count as exceeded only when the value equals high; uncalibrated readings never
 * exceed; otherwise a value outside the inclusive low..high range exceeds.
 */
fun Measurement.hasExceededRange(threshold: Threshold): Boolean {
    return when {
        threshold.measurementType.isBinary() -> value == threshold.high
        accuracy == Measurement.Accuracy.NOT_CALIBRATED -> false
        else -> value.exceeds(threshold.low..threshold.high)
    }
}
