/*
 * Shows one internal air quality measurement in the air-quality slot layout: the formatted value,
 * a range label coloured by the visual, and the type's icon. The value and icon are tinted with
 * the exceeded-error colour when the threshold is exceeded, otherwise with the primary text
 * colour. It replaces the base bind entirely and does not call it.
 */
package pl.miberen.miberen.ui.main.readings.holders.slots

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.item_sensor_slot_air_quality.view.*
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.utils.InternalAirQualityVisual
import pl.miberen.miberen.utils.MeasurementVisual
import pl.miberen.miberen.utils.extensions.hasExceededRange

class InternalAirQualitySensorSlotViewHolder(view: View) : SensorSlotViewHolder(view) {

    override fun bind(
        measurement: Measurement,
        threshold: Threshold,
    ) {

        // The adapter creates this holder only for INTERNAL_AIR_QUALITY, so check throws
        // IllegalStateException if any other type reaches it; the second check does the same if
        // the visual for that type is not an InternalAirQualityVisual.
        check(measurement.measurementType == Measurement.Type.INTERNAL_AIR_QUALITY)
        val visual = MeasurementVisual.of(measurement.measurementType)
        check(visual is InternalAirQualityVisual)

        itemView.run {
            value.text = MeasurementVisual.format(context, measurement)
            // The label is shown only when the reading is both valid and calibrated. Otherwise it
            // is set to GONE, so a recycled view does not keep an earlier item's label.
            if (measurement.isValid && measurement.isCalibrationOk) {
                label.visibility = View.VISIBLE
                label.text = visual.getRangeText(context, measurement)
                label.setTextColor(ContextCompat.getColor(context, visual.getRangeColor(measurement)))
            } else {
                label.visibility = View.GONE
            }
            icon.setImageResource(visual.iconId)
            val hasExceededRange = measurement.hasExceededRange(threshold)
            ContextCompat.getColor(context, getColorId(hasExceededRange)).let { color ->
                value.setTextColor(color)
                // SRC_ATOP tints only the icon's drawn pixels, giving it the same colour as the
                // value text.
                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    private fun getColorId(hasExceededRange: Boolean) = if (hasExceededRange) {
        R.color.measurement_exceeded_error
    } else {
        R.color.textColorPrimary
    }
}
