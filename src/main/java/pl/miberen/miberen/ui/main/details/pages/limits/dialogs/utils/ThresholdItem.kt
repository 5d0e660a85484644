/*
 * Describes the rows of a threshold list. For each of five measurement types there is a section
 * header entry, followed by one entry for the upper bound and one for the lower bound. Each entry
 * pairs a header flag and a string resource id with three per-constant overrides. These give its
 * measurement type, whether it edits the high or the low side, and how to render that side of a
 * Threshold as text with a unit.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold

/**
 * section is true only for the five header entries. title is a string resource id that all major
 * entries share, and that all minor entries share.
 */
enum class ThresholdItem(
    val section: Boolean,
    val title: Int
) {
    TEMPERATURE_SECTION(true, R.string.threshold_temperature_section) {
        override fun type() = Measurement.Type.TEMPERATURE
        // Header entries have no value to show, so calling value on any of them throws
        // UnsupportedOperationException. Callers must check section first.
        override fun value(threshold: Threshold): String = throw UnsupportedOperationException()
        override fun isUpper() = false
    },
    TEMPERATURE_MAJOR(false, R.string.threshold_item_major) {
        override fun type() = Measurement.Type.TEMPERATURE
        // Rounds to one decimal using the default locale's separator, so a high of 21.46 renders
        // as "21.5 ℃".
        override fun value(threshold: Threshold): String = "%.1f ℃".format(threshold.high)
        override fun isUpper() = true
    },
    TEMPERATURE_MINOR(false, R.string.threshold_item_minor) {
        override fun type() = Measurement.Type.TEMPERATURE
        override fun value(threshold: Threshold): String = "%.1f ℃".format(threshold.low)
        override fun isUpper() = false
    },

    HUMIDITY_SECTION(true, R.string.threshold_humidity_section) {
        override fun type() = Measurement.Type.HUMIDITY
        override fun value(threshold: Threshold): String = throw UnsupportedOperationException()
        override fun isUpper() = false
    },
    HUMIDITY_MAJOR(false, R.string.threshold_item_major) {
        override fun type() = Measurement.Type.HUMIDITY
        // toInt drops the fraction toward zero without rounding, so a high of 55.9 renders as "55
        // %".
        override fun value(threshold: Threshold): String = "${threshold.high.toInt()} %"
        override fun isUpper() = true
    },
    HUMIDITY_MINOR(false, R.string.threshold_item_minor) {
        override fun type() = Measurement.Type.HUMIDITY
        override fun value(threshold: Threshold): String = "${threshold.low.toInt()} %"
        override fun isUpper() = false
    },

    DIFFERENTIAL_PRESSURE_SECTION(true, R.string.threshold_differential_pressure_section) {
        override fun type() = Measurement.Type.DIFFERENTIAL_PRESSURE
        override fun value(threshold: Threshold): String = throw UnsupportedOperationException()
        override fun isUpper() = false
    },
    DIFFERENTIAL_PRESSURE_MAJOR(false, R.string.threshold_item_major) {
        override fun type() = Measurement.Type.DIFFERENTIAL_PRESSURE
        override fun value(threshold: Threshold): String = "${threshold.high.toInt()} Pa"
        override fun isUpper() = true
    },
    DIFFERENTIAL_PRESSURE_MINOR(false, R.string.threshold_item_minor) {
        override fun type() = Measurement.Type.DIFFERENTIAL_PRESSURE
        override fun value(threshold: Threshold): String = "${threshold.low.toInt()} Pa"
        override fun isUpper() = false
    },

    PRESSURE_SECTION(true, R.string.threshold_pressure_section) {
        override fun type() = Measurement.Type.PRESSURE
        override fun value(threshold: Threshold): String = throw UnsupportedOperationException()
        override fun isUpper() = false
    },
    PRESSURE_MAJOR(false, R.string.threshold_item_major) {
        override fun type() = Measurement.Type.PRESSURE
        // Pressure keeps one decimal like temperature, so 1013.26 becomes "1013.3 hPa".
        override fun value(threshold: Threshold): String = "%.1f hPa".format(threshold.high)
        override fun isUpper() = true
    },
    PRESSURE_MINOR(false, R.string.threshold_item_minor) {
        override fun type() = Measurement.Type.PRESSURE
        override fun value(threshold: Threshold): String = "%.1f hPa".format(threshold.low)
        override fun isUpper() = false
    },

    INTERNAL_AIR_QUALITY_SECTION(true, R.string.threshold_internal_air_quality_section) {
        override fun type() = Measurement.Type.INTERNAL_AIR_QUALITY
        override fun value(threshold: Threshold): String = throw UnsupportedOperationException()
        override fun isUpper() = false
    },
    INTERNAL_AIR_QUALITY_MAJOR(false, R.string.threshold_item_major) {
        override fun type() = Measurement.Type.INTERNAL_AIR_QUALITY
        // Truncates the same way as the humidity rows but adds no unit, so 412.7 renders as "412".
        override fun value(threshold: Threshold): String = "%d".format(threshold.high.toInt())
        override fun isUpper() = true
    },
    INTERNAL_AIR_QUALITY_MINOR(false, R.string.threshold_item_minor) {
        override fun type() = Measurement.Type.INTERNAL_AIR_QUALITY
        override fun value(threshold: Threshold): String = "%d".format(threshold.low.toInt())
        override fun isUpper() = false
    };

    /**
     * Measurement type shared by a header and its two bound entries.
     */
    abstract fun type(): Measurement.Type
    abstract fun value(threshold: Threshold): String
    /**
     * True for entries that read Threshold.high. False for entries that read low, and for headers.
     */
    abstract fun isUpper(): Boolean
}
