/*
 * Shows one alarm row per sensor in a RecyclerView, each bound by AlarmItemViewHolder to a sensor,
 * its measurement and threshold pairs, and its exceeded slot numbers. updateSensor is the update
 * path: it replaces an entry with the same sensor id in place or appends a new one, then sends the
 * matching insert or change notification so only that row redraws.
 */
package pl.miberen.miberen.ui.alarm.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.Pair
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAdapter
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold

class AlarmAdapter : BaseAdapter<AlarmItemViewHolder, AlarmAdapter.AlarmItem>() {

    data class AlarmItem(
        val sensor: Sensor,
        val measurementsWithThresholds: List<Pair<Measurement, Threshold>>,
        val exceededSlots: List<Int>
    )

    fun updateSensor(alarmItem: AlarmItem) {
        val idx = items.indexOfFirst { it.sensor.id == alarmItem.sensor.id }

        if (idx == -1) {
            items.add(alarmItem)
            notifyItemInserted(items.lastIndex)
        } else {
            // Removing and reinserting at the same index keeps the row's position, so a change
            // notification at idx is enough and no move is needed.
            items.removeAt(idx)
            items.add(idx, alarmItem)
            notifyItemChanged(idx)
        }
    }

    override fun onBindViewHolder(holder: AlarmItemViewHolder, position: Int) =
        with(items[position]) {
            holder.bind(sensor, measurementsWithThresholds, exceededSlots)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmItemViewHolder =
        AlarmItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sensor_alarm, parent, false))
}
