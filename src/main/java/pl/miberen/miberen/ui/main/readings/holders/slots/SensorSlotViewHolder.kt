/*
 * Default holder for a sensor slot. It renders any measurement type into a single slot view, using
 * the type's MeasurementVisual for text, icon and icon padding. The view is coloured by whether
 * the threshold was exceeded. The class is open so the air-quality holder can replace bind with
 * its own layout.
 */
package pl.miberen.miberen.ui.main.readings.holders.slots

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_sensor_slot.view.*
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.view.TextView
import pl.miberen.miberen.utils.MeasurementVisual
import pl.miberen.miberen.utils.extensions.hasExceededRange

open class SensorSlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(
        measurement: Measurement,
        threshold: Threshold,
    ) {
        itemView.run {
            (slot as TextView).run {
                val visual = MeasurementVisual.of(measurement.measurementType)
                showMeasurement(
                    MeasurementVisual.format(itemView.context, measurement),
                    visual.iconId,
                    visual.iconPadding
                )
                val hasExceededRange = measurement.hasExceededRange(threshold)
                // The colour is set on every bind, in both cases, so a recycled holder loses an
                // earlier exceeded colour.
                setColor(ContextCompat.getColor(itemView.context, getColorId(hasExceededRange)))
            }
        }
    }

    private fun getColorId(hasExceededRange: Boolean) = if (hasExceededRange) {
        R.color.measurement_exceeded_error
    } else {
        R.color.textColorPrimary
    }
}
