/*
 * Feeds the alarm screen's list of measurement and threshold pairs to a RecyclerView and picks a
 * holder for each row by measurement type. getItemViewType sends internal air quality to one view
 * type and every other type to another. onCreateViewHolder turns that code into the matching
 * layout and holder, and onBindViewHolder passes the row's pair to the holder's bind. replaceAll
 * changes the list in place and redraws all rows.
 */
package pl.miberen.miberen.ui.alarm.utils.slots

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.utils.extensions.replaceWithList

class AlarmSensorSlotsAdapter : RecyclerView.Adapter<AlarmSensorSlotViewHolder>() {
    private var items: MutableList<Pair<Measurement, Threshold>> = mutableListOf()
    var color: ColorStateList? = null

    fun replaceAll(newList: List<Pair<Measurement, Threshold>>) {
        items.replaceWithList(newList)
        // notifyDataSetChanged rebinds every row without diffing, so each visible slot shows the
        // new list after the replacement.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: AlarmSensorSlotViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item.first, item.second)
    }

    companion object {
        /**
         * These view-type codes must stay distinct, because onCreateViewHolder maps each code back
         * to a layout and raises an error for any unknown code.
         */
        const val INTERNAL_AIR_QUALITY_TYPE = 0
        const val OTHER_TYPE = 1
    }

    override fun getItemViewType(position: Int): Int {
        val measurement = items[position].first
        return when (measurement.measurementType) {
            Measurement.Type.INTERNAL_AIR_QUALITY -> INTERNAL_AIR_QUALITY_TYPE
            else -> OTHER_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmSensorSlotViewHolder {
        return when (viewType) {
            // The air-quality holder looks up value, label and icon ids, so it needs this layout
            // rather than the single-slot one.
            INTERNAL_AIR_QUALITY_TYPE -> AlarmInternalAirQualitySensorSlotViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_sensor_slot_air_quality,
                        parent,
                        false
                    )
            )
            OTHER_TYPE -> AlarmSensorSlotViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_sensor_slot, parent, false)
            )
            else -> error("Unhandled type: $viewType")
        }
    }
}
