/*
 * Keeps the search results as two parallel lists: the inherited items hold sensors and
 * measurementsList holds each sensor's measurements at the same index. Both add and
 * removeAtPosition change the two lists together and then notify the RecyclerView. Binding passes
 * the row's sensor, measurements and position to the listener when the row is tapped.
 */
package pl.miberen.miberen.ui.main.search.utils

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAdapter
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

class SearchAdapter(
    private val listener: OnSensorSearchItemClicked,
) : BaseAdapter<SensorSearchViewHolder, Sensor>() {

    private val measurementsList = mutableListOf<List<Measurement>>()

    fun add(sensor: Sensor, newMeasurements: List<Measurement>) {
        // Matching uses Sensor equality, so a sensor that is already listed takes the update
        // branch instead of adding a duplicate row.
        if (!items.contains(sensor)) {
            items.add(sensor)
            measurementsList.add(newMeasurements)
            notifyItemInserted(items.lastIndex)
        } else {
            val sensorIndex = items.indexOf(sensor)
            // Replace the entry only when its encryption status changed
            if (sensor.encryptionStatus != items[sensorIndex].encryptionStatus) {
                // remove drops the first equal entry, which is the one at sensorIndex, so
                // inserting at that index swaps in the new object without moving other rows.
                items.remove(sensor)
                items.add(sensorIndex, sensor)

                measurementsList[sensorIndex] = newMeasurements
                notifyItemChanged(sensorIndex)
            }
        }
    }

    fun removeAtPosition(position: Int) {
        items.removeAt(position)
        measurementsList.removeAt(position)

        // Rebinds every row, so each click listener picks up its new position after the later rows
        // shift down.
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so later adds and removals show through it.
     */
    fun getMeasurements(): List<List<Measurement>> = measurementsList

    override fun onBindViewHolder(holder: SensorSearchViewHolder, position: Int) {
        val sensor = items[position]
        val measurements = measurementsList[position]

        holder.bind(sensor)
        // The position is captured at bind time and stays correct only until the next rebind.
        holder.layout.setOnClickListener { listener.onSensorClicked(sensor, measurements, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SensorSearchViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_sensor_search, parent, false)

        return SensorSearchViewHolder(view)
    }
}
