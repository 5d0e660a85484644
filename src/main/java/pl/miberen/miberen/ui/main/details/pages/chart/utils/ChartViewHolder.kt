/*
 * Row holder for the chart list. bind splits a (slot, type) pair and shows a label made of the
 * type's localized name followed by the slot in parentheses.
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement

class ChartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val item: TextView = itemView.findViewById(R.id.text)

    private fun formatLabel(slot: Int, measurementType: Measurement.Type): String {
        // The when has no else branch, so it compiles only while every Measurement.Type value has
        // its own branch here.
        val string = when (measurementType) {
            Measurement.Type.TEMPERATURE -> itemView.context.getString(R.string.charts_item_temperature)
            Measurement.Type.HUMIDITY -> itemView.context.getString(R.string.charts_item_humidity)
            Measurement.Type.DIFFERENTIAL_PRESSURE -> itemView.context.getString(R.string.charts_item_differential_pressure)
            Measurement.Type.PRESSURE -> itemView.context.getString(R.string.charts_item_pressure)
            Measurement.Type.INTERNAL_AIR_QUALITY -> itemView.context.getString(R.string.charts_item_internal_air_quality)
            Measurement.Type.ALARM -> itemView.context.getString(R.string.charts_item_alarm)
            Measurement.Type.LEAKAGE -> itemView.context.getString(R.string.charts_item_leakage)
        }

        // If the temperature string reads Temperature, slot 2 gives the label "Temperature (2)".
        return "$string ($slot)"
    }

    fun bind(pair: Pair<Int, Measurement.Type>) {
        val (slot, measurementType) = pair
        item.text = formatLabel(slot, measurementType)
    }
}
