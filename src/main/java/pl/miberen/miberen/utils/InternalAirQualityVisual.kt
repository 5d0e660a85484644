/*
 * Describes the internal air quality measurement for display: icon, labels including
 * not-calibrated and low-accuracy messages, and integer formatting. getRangeText and getRangeColor
 * both classify the value through getRange into one of six bands, so text and color always agree.
 */
package pl.miberen.miberen.utils

import android.content.Context
import androidx.annotation.ColorRes
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement

object InternalAirQualityVisual : MeasurementVisual() {
    override val iconId: Int
        get() = R.drawable.vd_internal_air_quality
    override val iconPadding: Float
        get() = 5F
    override val nameId: Int
        get() = R.string.all_internal_air_quality
    override val notCalibratedId: Int
        get() = R.string.all_not_calibrated_internal_air_quality
    override val lowAccuracyId: Int
        get() = R.string.all_low_accuracy_internal_air_quality
    override val defectiveId: Int
        get() = R.string.all_defective_internal_air_quality
    override val valuePrecision: Int
        get() = 0

    /**
     * Inclusive upper limits checked in order: 50 is GOOD, 50.5 MODERATE, 300 VERY_UNHEALTHY, 301
     * HAZARDOUS; negatives land in GOOD, and NaN fails every comparison and lands in HAZARDOUS.
     */
    private fun getRange(measurement: Measurement): Range {
        return when {
            measurement.value <= 50 -> Range.GOOD
            measurement.value <= 100 -> Range.MODERATE
            measurement.value <= 150 -> Range.SATISFACTORY
            measurement.value <= 200 -> Range.UNHEALTHY
            measurement.value <= 300 -> Range.VERY_UNHEALTHY
            else -> Range.HAZARDOUS
        }
    }

    fun getRangeText(context: Context, measurement: Measurement): String {
        // The when is exhaustive over Range, so a new constant needs a branch here and in
        // getRangeColor.
        return when (getRange(measurement)) {
            Range.GOOD -> context.getString(R.string.all_internal_air_quality_good)
            Range.MODERATE -> context.getString(R.string.all_internal_air_quality_moderate)
            Range.SATISFACTORY -> context.getString(R.string.all_internal_air_quality_satisfactory)
            Range.UNHEALTHY -> context.getString(R.string.all_internal_air_quality_unhealthy)
            Range.VERY_UNHEALTHY -> context.getString(R.string.all_internal_air_quality_very_unhealthy)
            Range.HAZARDOUS -> context.getString(R.string.all_internal_air_quality_hazardous)
        }
    }

    /**
     * Returns a color resource id that callers still resolve against a Context.
     */
    @ColorRes
    fun getRangeColor(measurement: Measurement): Int {
        return when (getRange(measurement)) {
            Range.GOOD -> R.color.internal_air_quality_good
            Range.MODERATE -> R.color.internal_air_quality_moderate
            Range.SATISFACTORY -> R.color.internal_air_quality_satisfactory
            Range.UNHEALTHY -> R.color.internal_air_quality_unhealthy
            Range.VERY_UNHEALTHY -> R.color.internal_air_quality_very_unhealthy
            Range.HAZARDOUS -> R.color.internal_air_quality_hazardous
        }
    }

    override fun getValueFormatter(context: Context): String = context.getString(R.string.all_pattern_internal_air_quality)

    override fun format(context: Context, value: Double): String {
        // Truncates toward zero, so 123.7 prints as 123, while getRange compares the unrounded
        // value.
        return String.format(getValueFormatter(context), value.toInt())
    }

    /**
     * Ordered from best to worst, matching the ascending thresholds in getRange.
     */
    enum class Range {
        GOOD, MODERATE, SATISFACTORY, UNHEALTHY, VERY_UNHEALTHY, HAZARDOUS
    }
}
