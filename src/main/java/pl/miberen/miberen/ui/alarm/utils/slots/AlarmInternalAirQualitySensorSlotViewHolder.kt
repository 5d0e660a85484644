/*
 * Shows one internal-air-quality slot in the alarm list: the formatted value, an optional range
 * label and the type's icon. It overrides the base slot binding and uses the air-quality layout,
 * which has separate value, label and icon views rather than one combined view. The final color
 * for all three depends on whether the measurement has exceeded its threshold. That color is
 * applied last, so it replaces the range color given to the label.
 */
package pl.miberen.miberen.ui.alarm.utils.slots

import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.utils.InternalAirQualityVisual
import pl.miberen.miberen.utils.MeasurementVisual
import pl.miberen.miberen.utils.extensions.hasExceededRange

class AlarmInternalAirQualitySensorSlotViewHolder(view: View) : AlarmSensorSlotViewHolder(view) {

    override fun bind(measurement: Measurement, threshold: Threshold) {
        // If any other measurement type reaches this holder, check throws IllegalStateException;
        // the adapter only creates this holder for INTERNAL_AIR_QUALITY rows.
        check(measurement.measurementType == Measurement.Type.INTERNAL_AIR_QUALITY)
        val visual = MeasurementVisual.of(measurement.measurementType)
        // The smart cast from this check is what makes getRangeText and getRangeColor callable on
        // the visual below.
        check(visual is InternalAirQualityVisual)
        itemView.findViewById<TextView>(R.id.value).text = MeasurementVisual.format(itemView.context, measurement)
        // The range label appears only for a valid, calibrated reading; otherwise GONE hides it so
        // it takes no layout space.
        if (measurement.isValid && measurement.isCalibrationOk) {
            itemView.findViewById<TextView>(R.id.label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.label).text =
                visual.getRangeText(itemView.context, measurement)
            itemView.findViewById<TextView>(R.id.label).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    visual.getRangeColor(measurement)
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.label).visibility = View.GONE
        }
        itemView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(visual.iconId)

        val color = ContextCompat.getColor(itemView.context, getColorId(measurement.hasExceededRange(threshold)))
        itemView.findViewById<TextView>(R.id.value).setTextColor(color)
        // This replaces the range color set above, so a visible label ends up in the
        // exceeded-error or normal alarm color.
        itemView.findViewById<TextView>(R.id.label).setTextColor(color)
        itemView.findViewById<AppCompatImageView>(R.id.icon).apply {
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    @ColorRes
    private fun getColorId(hasExceededRange: Boolean): Int {
        return if (hasExceededRange) {
            R.color.measurement_exceeded_error
        } else {
            R.color.alarm_text
        }
    }
}
