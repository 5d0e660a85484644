/*
 * Lists sensors, each with its own list of measurement pairs. Those lists are kept in a parallel
 * measurements list indexed like items. update and remove find a sensor by id and change both
 * lists at the same index, then send item-level notifications. Taps and long presses on a row go
 * to the listener.
 */
package pl.miberen.miberen.ui.main.readings.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.Pair
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAdapter
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold

class ReadingsAdapter(
    private val listener: ReadingsSensorListener,
) : BaseAdapter<ReadingsSensorViewHolder, Sensor>() {

    /**
     * measurements[i] belongs to items[i]; every insert or removal must change both lists, or rows
     * will bind the wrong measurements.
     */
    val measurements: MutableList<List<Pair<Measurement, Threshold>>> = mutableListOf()

    override fun onBindViewHolder(holder: ReadingsSensorViewHolder, position: Int) {
        val sensor = items[position]
        // Throws IndexOutOfBoundsException if measurements has fewer entries than items.
        val measurements = this.measurements[position]
        holder.bind(sensor, measurements)
        holder.layout.run {
            setOnClickListener {
                // The click passes the measurement types in the order of this sensor's stored
                // pairs.
                listener.onSensorClicked(sensor, measurements.map { m -> m.first.measurementType })
            }
            setOnLongClickListener {
                // The listener's Boolean becomes the long-click result, telling the view whether
                // the press was consumed.
                listener.onSensorLongClicked(sensor)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadingsSensorViewHolder {
        return ReadingsSensorViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sensor_readings, parent, false)
        )
    }

    /**
     * Replaces only the sensor and keeps its measurements; an id that is not in the list is
     * ignored.
     */
    fun update(sensor: Sensor) {
        items.indexOfFirst { sensor.id == it.id }.takeIf { it != -1 }?.let {
            items[it] = sensor
            notifyItemChanged(it)
        }
    }

    fun update(sensor: Sensor, newMeasurements: List<Pair<Measurement, Threshold>>) {
        items.indexOfFirst { sensor.id == it.id }.let {
            if (it != -1) {
                items[it] = sensor
                // For each existing slot keep the newest incoming measurement, or the old one if none arrived
                measurements[it] = measurements[it].map { (oldMeasurement, oldThreshold) ->
                    val filtered =
                        newMeasurements.filter { (newMeasurement, _) -> newMeasurement.slot == oldMeasurement.slot }
                    // Example: the old slots are 1 and 2, and the new pairs hold two for slot 1
                    // dated t1 and t2, with t1 before t2, and none for slot 2. Slot 1 takes the t2
                    // pair and slot 2 keeps its old pair. New pairs for slots the sensor did not
                    // already have are dropped.
                    val newStuff = filtered.maxByOrNull { (newMeasurement, _) -> newMeasurement.date }
                    newStuff ?: Pair(oldMeasurement, oldThreshold)
                }
                notifyItemChanged(it)
            } else {
                // An unknown sensor is appended with its incoming list as-is, keeping both lists
                // the same length.
                items.add(sensor)
                measurements.add(newMeasurements)
                notifyItemInserted(items.lastIndex)
            }
        }
    }

    fun remove(sensor: Sensor) {
        items.indexOfFirst { sensor.id == it.id }.takeIf { it != -1 }?.let {
            items.removeAt(it)
            measurements.removeAt(it)
            notifyItemRemoved(it)
        }
    }
}
