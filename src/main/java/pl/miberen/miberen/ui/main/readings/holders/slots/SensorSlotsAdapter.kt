/*
 * RecyclerView adapter for one sensor's measurement slots, where each item is a Measurement and
 * Threshold pair. getItemViewType gives internal air quality its own view type. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder hands the pair to that holder's
 * bind. replaceAll swaps the whole list and redraws everything.
 */
package pl.miberen.miberen.ui.main.readings.holders.slots

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.Pair
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.utils.extensions.replaceWithList

class SensorSlotsAdapter : RecyclerView.Adapter<SensorSlotViewHolder>() {

    /**
     * These view type codes must match the branches in onCreateViewHolder; an unmatched code makes
     * it throw.
     */
    companion object {
        const val INTERNAL_AIR_QUALITY_TYPE = 0
        const val OTHER_TYPE = 1
    }

    private var items: MutableList<Pair<Measurement, Threshold>> = mutableListOf()
    var color: ColorStateList? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position].first.measurementType) {
        Measurement.Type.INTERNAL_AIR_QUALITY -> INTERNAL_AIR_QUALITY_TYPE
        else -> OTHER_TYPE
    }

    fun replaceAll(newList: List<Pair<Measurement, Threshold>>) {
        items.replaceWithList(newList)
        // There is no diffing: every visible slot is rebound after each replacement.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SensorSlotViewHolder, position: Int) {
        items[position].let {
            holder.bind(it.first, it.second)
        }
    }

    /**
     * INTERNAL_AIR_QUALITY_TYPE gets the air-quality layout and subclass; OTHER_TYPE gets the
     * generic slot layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SensorSlotViewHolder = when (viewType) {
        INTERNAL_AIR_QUALITY_TYPE -> InternalAirQualitySensorSlotViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sensor_slot_air_quality, parent, false)
        )
        OTHER_TYPE -> SensorSlotViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sensor_slot, parent, false)
        )
        else -> throw IllegalStateException("Unhandled type: $viewType")
    }
}
