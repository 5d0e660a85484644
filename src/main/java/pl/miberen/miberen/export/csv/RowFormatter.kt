/*
 * Turns one exported row into CSV cell text and column titles, with one subclass per column kind.
 * Each per-sensor column looks up its slot in the row's measurements. It prints a value only when
 * that measurement has the column's type and is valid. Otherwise it falls back to "--" or the
 * sensor-error string. Numbers are formatted with String.format and no explicit locale, so the
 * decimal separator follows the device's default locale.
 */
package pl.miberen.miberen.export.csv

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.StringRes
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.export.utils.EventsFormatter
import pl.miberen.miberen.export.utils.RowsProvider

@Suppress("UndocumentedPublicClass")
abstract class RowFormatter @JvmOverloads constructor(@StringRes protected val header: Int, protected val slot: Int = 1) {
    abstract fun format(context: Context, row: RowsProvider.Row): String
    abstract fun header(context: Context): String

    @Suppress("UndocumentedPublicClass")
    class Date : RowFormatter(R.string.export_column_date) {
        override fun format(context: Context, row: RowsProvider.Row): String =
            Formatter.formatDateTime(row.date)

        override fun header(context: Context): String = context.getString(header)
    }

    @Suppress("UndocumentedPublicClass")
    @SuppressLint("DefaultLocale")
    class Temperature(slot: Int) : RowFormatter(R.string.export_column_temperature, slot) {
        /**
         * Checks run in order: missing slot or wrong type gives "--", then invalid gives the error
         * string, then the value. For example, a valid 21.46 prints as "21.5". A humidity reading
         * in a temperature slot prints "--" even when it is invalid.
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            (row.measurements[slot])?.let { measurements ->
                when {
                    measurements.type != Measurement.Type.TEMPERATURE -> "--"
                    !measurements.isValid -> context.getString(R.string.export_sensor_error)
                    else -> String.format("%.1f", measurements.value)
                }
            } ?: "--"

        /**
         * Slot numbers keep same-kind columns apart. For example, label "Temperature" with slot 2
         * becomes "Temperature (2)".
         */
        override fun header(context: Context) =
            context.getString(header).let {
                String.format("%s (%d)", it, slot)
            }
    }

    @Suppress("UndocumentedPublicClass")
    @SuppressLint("DefaultLocale")
    class Humidity(slot: Int) : RowFormatter(R.string.export_column_humidity, slot) {
        /**
         * The value is truncated by toInt() before both the range check and printing. So 100.7
         * passes as "100", -0.5 becomes 0 and passes, and 101.2 becomes "--".
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            (row.measurements[slot])?.let { measurements ->
                when {
                    measurements.type != Measurement.Type.HUMIDITY -> "--"
                    !measurements.isValid -> context.getString(R.string.export_sensor_error)
                    // Readings outside 0..100 % are shown as missing
                    measurements.value.toInt() !in 0..100 -> "--"
                    else -> String.format("%d", measurements.value.toInt())
                }
            } ?: "--"

        override fun header(context: Context) =
            context.getString(header).let {
                String.format("%s (%d)", it, slot)
            }
    }

    @Suppress("UndocumentedPublicClass")
    @SuppressLint("DefaultLocale")
    class Pressure(slot: Int) : RowFormatter(R.string.export_column_pressure, slot) {
        /**
         * Same check order as Temperature, printed with one decimal.
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            (row.measurements[slot])?.let { measurements ->
                when {
                    measurements.type != Measurement.Type.PRESSURE -> "--"
                    !measurements.isValid -> context.getString(R.string.export_sensor_error)
                    else -> String.format("%.1f", measurements.value)
                }
            } ?: "--"

        override fun header(context: Context) =
            context.getString(header).let {
                String.format("%s (%d)", it, slot)
            }
    }

    @Suppress("UndocumentedPublicClass")
    @SuppressLint("DefaultLocale")
    class DifferentialPressure(slot: Int) : RowFormatter(R.string.export_column_differential_pressure, slot) {
        /**
         * Printed as a whole number by truncation, so 12.9 gives "12" and -3.7 gives "-3". There
         * is no range check here, unlike Humidity.
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            (row.measurements[slot])?.let { measurements ->
                when {
                    measurements.type != Measurement.Type.DIFFERENTIAL_PRESSURE -> "--"
                    !measurements.isValid -> context.getString(R.string.export_sensor_error)
                    else -> String.format("%d", measurements.value.toInt())
                }
            } ?: "--"

        override fun header(context: Context) =
            context.getString(header).let {
                String.format("%s (%d)", it, slot)
            }
    }

    @Suppress("UndocumentedPublicClass")
    @SuppressLint("DefaultLocale")
    class InternalAirQuality(slot: Int) : RowFormatter(R.string.export_column_internal_air_quality, slot) {
        /**
         * Same pattern as DifferentialPressure: type, then validity, then the truncated integer.
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            (row.measurements[slot])?.let { measurements ->
                when {
                    measurements.type != Measurement.Type.INTERNAL_AIR_QUALITY -> "--"
                    !measurements.isValid -> context.getString(R.string.export_sensor_error)
                    else -> String.format("%d", measurements.value.toInt())
                }
            } ?: "--"

        override fun header(context: Context) =
            context.getString(header).let {
                String.format("%s (%d)", it, slot)
            }
    }

    @Suppress("UndocumentedPublicClass")
    @SuppressLint("DefaultLocale")
    class Alarm(slot: Int) : RowFormatter(R.string.export_column_alarm, slot) {
        /**
         * The alarm value is printed as its truncated integer, with the same fallbacks as the
         * other slot columns.
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            (row.measurements[slot])?.let { measurements ->
                when {
                    measurements.type != Measurement.Type.ALARM -> "--"
                    !measurements.isValid -> context.getString(R.string.export_sensor_error)
                    else -> String.format("%d", measurements.value.toInt())
                }
            } ?: "--"

        override fun header(context: Context) =
            context.getString(header).let {
                String.format("%s (%d)", it, slot)
            }
    }

    @Suppress("UndocumentedPublicClass")
    @SuppressLint("DefaultLocale")
    class Leakage(slot: Int) : RowFormatter(R.string.export_column_leakage, slot) {
        /**
         * The leakage value is printed as its truncated integer, with the same fallbacks as the
         * other slot columns.
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            (row.measurements[slot])?.let { measurements ->
                when {
                    measurements.type != Measurement.Type.LEAKAGE -> "--"
                    !measurements.isValid -> context.getString(R.string.export_sensor_error)
                    else -> String.format("%d", measurements.value.toInt())
                }
            } ?: "--"

        override fun header(context: Context) =
            context.getString(header).let {
                String.format("%s (%d)", it, slot)
            }
    }

    @Suppress("UndocumentedPublicClass")
    class Event : RowFormatter(R.string.export_column_event) {
        /**
         * Reads row.events rather than measurements, so this column ignores slot.
         */
        override fun format(context: Context, row: RowsProvider.Row) =
            EventsFormatter.format(row.events, context)

        override fun header(context: Context): String =
            context.getString(header)
    }

    @Suppress("UndocumentedPublicClass")
    class Limits : RowFormatter(R.string.export_column_limits) {
        @SuppressLint("DefaultLocale")
        private fun limitsForMeasurements(m: RowsProvider.Row.Measurements) = when (m.type) {
            Measurement.Type.TEMPERATURE,
            Measurement.Type.PRESSURE,
            -> String.format("[%.1f:%.1f]", m.low, m.high)

            Measurement.Type.HUMIDITY,
            Measurement.Type.DIFFERENTIAL_PRESSURE,
            Measurement.Type.INTERNAL_AIR_QUALITY,
            Measurement.Type.ALARM,
            Measurement.Type.LEAKAGE,
            -> String.format("[%d:%d]", m.low.toInt(), m.high.toInt())
        }

        override fun format(context: Context, row: RowsProvider.Row): String {
            // A row with restored measurements prints no limits at all, even for slots that were
            // not restored.
            if (row.containsRestoredMeasurements)
                return "--"

            // Each entry adds a leading space plus its bracket, and trim removes the first space.
            // For example, temperature 18..25 and humidity 30..60 give "[18.0:25.0] [30:60]", in
            // the order the map's values iterate. An empty map trims to "" and becomes "--".
            return row.measurements.values
                .fold(StringBuilder(), { b, m -> b.append(" ").append(limitsForMeasurements(m)) })
                .toString()
                .trim { it <= ' ' }
                .ifEmpty { "--" }
        }

        /**
         * Gives the limits for a single slot instead of joining all of them. It uses the same
         * restored-row rule and gives "--" when the slot is absent. It is not an override, so
         * callers reach it through a Limits instance.
         */
        fun formatSlot(row: RowsProvider.Row, slot: Int) = when {
            row.containsRestoredMeasurements -> "--"
            else -> row.measurements[slot]?.let { limitsForMeasurements(it) } ?: "--"
        }

        override fun header(context: Context): String =
            context.getString(header)
    }
}
