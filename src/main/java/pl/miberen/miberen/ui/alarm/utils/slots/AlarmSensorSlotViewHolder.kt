/*
 * Default holder for alarm sensor slots: it binds a measurement into one combined slot view. That
 * view shows the formatted value plus the icon and icon padding from the type's MeasurementVisual.
 * The whole slot is then tinted with the exceeded-error color when the measurement has exceeded
 * its threshold, or with the normal alarm text color otherwise. bind is open so a subclass can use
 * a different layout.
 */
package pl.miberen.miberen.ui.alarm.utils.slots

import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.view.TextView
import pl.miberen.miberen.utils.MeasurementVisual
import pl.miberen.miberen.utils.extensions.hasExceededRange

open class AlarmSensorSlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(measurement: Measurement, threshold: Threshold) {
        // This TextView is the app's own view class, not android.widget.TextView, and it is the
        // class that provides showMeasurement and setColor.
        itemView.findViewById<TextView>(R.id.slot).let {
            val measurementVisual = MeasurementVisual.of(measurement.measurementType)
            it.showMeasurement(
                label = MeasurementVisual.format(itemView.context, measurement),
                iconId = measurementVisual.iconId,
                padding = measurementVisual.iconPadding
            )
            val color = ContextCompat.getColor(itemView.context, getColorId(measurement.hasExceededRange(threshold)))
            it.setColor(color)
        }
    }

    /**
     * Returns a color resource id, not a color value; the caller resolves it with
     * ContextCompat.getColor.
     */
    @ColorRes
    private fun getColorId(hasExceededRange: Boolean): Int {
        return if (hasExceededRange) {
            R.color.measurement_exceeded_error
        } else {
            R.color.alarm_text
        }
    }
}
