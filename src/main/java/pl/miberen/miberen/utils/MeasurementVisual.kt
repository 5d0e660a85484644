/*
 * Maps each measurement type to a singleton that supplies its display resources and turns a
 * measured value into text. The companion `of` picks the singleton for a type. The companion
 * `format` shows "-" for invalid or not-calibrated readings. Otherwise it dispatches on the
 * measurement's own type to that object's member format, which by default passes only
 * measurement.value to the subclass's two-argument format. Each subclass fills a resource pattern
 * from getValueFormatter with the rounded value.
 */
package pl.miberen.miberen.utils

import android.content.Context
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.toRoundString

abstract class MeasurementVisual {
    abstract val iconId: Int
    abstract val nameId: Int
    abstract val defectiveId: Int
    abstract val iconPadding: Float
    abstract val valuePrecision: Int

    /**
     * @throws [IllegalStateException] if measurement type has no low accuracy notification
     */
    open val lowAccuracyId: Int
        @Throws(IllegalStateException::class)
        get() = throw IllegalStateException()

    /**
     * @throws [IllegalStateException] if measurement type has no not calibrated notification
     */
    open val notCalibratedId: Int
        @Throws(IllegalStateException::class)
        get() = throw IllegalStateException()

    abstract fun getValueFormatter(context: Context): String
    abstract fun format(context: Context, value: Double): String
    /**
     * Fills the subclass's pattern with the value rounded by toRoundString to the caller's
     * precision, not the rounding the subclass's own two-argument format applies.
     */
    fun format(context: Context, value: Double, precision: Int): String {
        return String.format(getValueFormatter(context), value.toRoundString(precision))
    }

    /**
     * Hook used by the companion dispatch; by default it drops every field but the value, and a
     * subclass may override it to use others.
     */
    internal open fun format(context: Context, measurement: Measurement): String {
        return format(context, measurement.value)
    }

    companion object {
        /**
         * The when is exhaustive over the enum, so a new Type fails to compile until a visual is
         * mapped here.
         */
        fun of(type: Measurement.Type): MeasurementVisual {
            return when (type) {
                Measurement.Type.TEMPERATURE -> TemperatureVisual
                Measurement.Type.HUMIDITY -> HumidityVisual
                Measurement.Type.PRESSURE -> PressureVisual
                Measurement.Type.DIFFERENTIAL_PRESSURE -> DifferentialPressureVisual
                Measurement.Type.INTERNAL_AIR_QUALITY -> InternalAirQualityVisual
                Measurement.Type.ALARM -> AlarmVisual
                Measurement.Type.LEAKAGE -> LeakageVisual
            }
        }

        fun format(context: Context, measurement: Measurement): String {
            // Only invalid readings and NOT_CALIBRATED accuracy give "-"; any other accuracy value
            // still shows the number.
            return if (measurement.isValid && measurement.accuracy != Measurement.Accuracy.NOT_CALIBRATED) {
                internalFormat(context, measurement)
            } else {
                "-"
            }
        }

        private fun internalFormat(context: Context, measurement: Measurement): String {
            // Repeats the mapping in `of`, so the two when blocks must be kept in step.
            return when (measurement.measurementType) {
                Measurement.Type.TEMPERATURE -> TemperatureVisual.format(context, measurement)
                Measurement.Type.HUMIDITY -> HumidityVisual.format(context, measurement)
                Measurement.Type.PRESSURE -> PressureVisual.format(context, measurement)
                Measurement.Type.DIFFERENTIAL_PRESSURE -> DifferentialPressureVisual.format(context, measurement)
                Measurement.Type.INTERNAL_AIR_QUALITY -> InternalAirQualityVisual.format(context, measurement)
                Measurement.Type.ALARM -> AlarmVisual.format(context, measurement)
                Measurement.Type.LEAKAGE -> LeakageVisual.format(context, measurement)
            }
        }
    }
}
