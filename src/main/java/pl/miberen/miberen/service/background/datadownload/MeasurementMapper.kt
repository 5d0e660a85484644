/*
 * Converts one measurement read from the SDK into the app's domain Measurement while data is
 * downloaded. map() runs the type, value and accuracy helpers, then adds the slot, the timestamp
 * and a fixed RESTORED status. Values of every kind end up as Double.
 */
package pl.miberen.miberen.service.background.datadownload

import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.sdk.api.measurement.Alarm
import pl.miberen.sdk.api.measurement.Leakage
import pl.miberen.sdk.api.measurement.Measurement as SdkMeasurement

class MeasurementMapper {
    private fun mapAccuracy(accuracy: SdkMeasurement.Accuracy): Measurement.Accuracy = when (accuracy) {
        SdkMeasurement.Accuracy.NOT_SUPPORTED -> Measurement.Accuracy.NOT_SUPPORTED
        SdkMeasurement.Accuracy.NOT_CALIBRATED -> Measurement.Accuracy.NOT_CALIBRATED
        SdkMeasurement.Accuracy.LOW_ACCURACY -> Measurement.Accuracy.LOW_ACCURACY
        SdkMeasurement.Accuracy.HIGH_ACCURACY -> Measurement.Accuracy.HIGH_ACCURACY
    }

    private fun mapType(type: SdkMeasurement.Type): Measurement.Type = when (type) {
        SdkMeasurement.Type.TEMPERATURE -> Measurement.Type.TEMPERATURE
        SdkMeasurement.Type.HUMIDITY -> Measurement.Type.HUMIDITY
        SdkMeasurement.Type.PRESSURE -> Measurement.Type.PRESSURE
        SdkMeasurement.Type.DIFFERENTIAL_PRESSURE -> Measurement.Type.DIFFERENTIAL_PRESSURE
        SdkMeasurement.Type.INTERNAL_AIR_QUALITY -> Measurement.Type.INTERNAL_AIR_QUALITY
        SdkMeasurement.Type.ALARM -> Measurement.Type.ALARM
        // Leakage keeps its own type, as the scan's mapper stores it. The four types from
        // SOIL_WATER_TENSION down are stored as HUMIDITY and cannot be told apart after mapping.
        SdkMeasurement.Type.LEAKAGE -> Measurement.Type.LEAKAGE
        // Bundle types fail here with IllegalStateException. map() calls mapType before mapValue,
        // so the value of a bundle is never read.
        SdkMeasurement.Type.ALARM_BUNDLE -> throw IllegalStateException("Should not get AlarmBundle type while downloading data")
        SdkMeasurement.Type.LEAKAGE_BUNDLE -> throw IllegalStateException("Should not get LeakageBundle type while downloading data")
        SdkMeasurement.Type.SOIL_WATER_TENSION -> Measurement.Type.HUMIDITY
        SdkMeasurement.Type.PULSE_COUNT -> Measurement.Type.HUMIDITY
        SdkMeasurement.Type.ELECTRICITY_USAGE -> Measurement.Type.HUMIDITY
        SdkMeasurement.Type.WATER_USAGE -> Measurement.Type.HUMIDITY
    }

    /**
     * Only an Int value of PRESSURE is divided by 100, so 101325 becomes 1013.25. A Float or
     * Double pressure passes through unchanged.
     */
    private fun mapValue(type: SdkMeasurement.Type, value: Any): Double = when (value) {
        is Boolean -> if (value) 1.0 else 0.0
        is Int -> if (type == SdkMeasurement.Type.PRESSURE) value.toDouble() / 100 else value.toDouble()
        is Float -> value.toDouble()
        is Double -> value
        // Alarm and leakage states are matched by equality after the type checks above and become
        // 1.0 or 0.0. Any other kind of value throws IllegalStateException through error().
        Alarm.ON -> 1.0
        Alarm.OFF -> 0.0
        Leakage.DETECTED -> 1.0
        Leakage.NOT_DETECTED -> 0.0
        else -> error("Unknown measurement type")
    }

    /**
     * The timestamp becomes the date of the measurement. Every mapped measurement gets the
     * RESTORED status, whatever its validity flag says.
     */
    fun map(slot: Int, measurement: SdkMeasurement<Any>, timestamp: Long): Measurement =
        Measurement(
            0L,
            -3L,
            null,
            DateTime(timestamp),
            0,
            mapType(measurement.type),
            mapValue(measurement.type, measurement.get()),
            Measurement.Status.RESTORED,
            mapAccuracy(measurement.accuracy),
            measurement.isValid,
            slot,
        )
}
