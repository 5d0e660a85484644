/*
 * Fills one alarm row with the sensor name, the serial, the date of the first measurement and one
 * text line per slot. A slot gets a line when it was flagged as exceeded but its current
 * measurement is back within its threshold. The row also holds a nested list of all measurements
 * laid out with Flexbox. Each holder keeps one AlarmSensorSlotsAdapter across binds, while bind
 * sets a fresh layout manager every time.
 */
package pl.miberen.miberen.ui.alarm.utils

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlin.Pair
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.alarm.utils.slots.AlarmSensorSlotsAdapter
import pl.miberen.miberen.ui.main.readings.view.UntouchableRecyclerView
import pl.miberen.miberen.utils.MeasurementVisual
import pl.miberen.miberen.utils.extensions.hasExceededRange

class AlarmItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val name: TextView = view.findViewById(R.id.name)
    private val serial: TextView = view.findViewById(R.id.serial)
    private val date: TextView = view.findViewById(R.id.date)
    private val description: TextView = view.findViewById(R.id.description)
    private val adapter: AlarmSensorSlotsAdapter = AlarmSensorSlotsAdapter()

    @SuppressLint("SetTextI18n")
    fun bind(sensor: Sensor, measurements: List<Pair<Measurement, Threshold>>, exceededSlots: List<Int>) {
        name.text = sensor.name
        serial.text = sensor.serial
        // first() throws on an empty list, so bind needs at least one measurement, and only the
        // first pair's date is shown.
        date.text = Formatter.formatDateTime(measurements.first().first.date)

        // Slots that exceeded their range earlier but are back within it now
        val previouslyExceededSlots = exceededSlots.mapNotNull { slot ->
            measurements.firstOrNull { it.first.slot == slot }
        }.filter { !it.first.hasExceededRange(it.second) }

        // Example: exceededSlots [1, 3] with a measurement only for slot 1, now within range,
        // gives one line for slot 1. Slot 3 has no measurement and mapNotNull drops it. An empty
        // result leaves the text blank.
        description.text = previouslyExceededSlots
            .map { it.first }
            .joinToString("\n") {
                // The format string gets the measurement type's display name first and the slot
                // number second.
                String.format(
                    itemView.context.getString(R.string.alarm_previously_exceeded),
                    itemView.context.getString(MeasurementVisual.of(it.measurementType).nameId),
                    it.slot
                )
            }

        // Slot items run in a row and are packed toward the end side.
        val layoutManager = FlexboxLayoutManager(itemView.context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_END
        itemView.findViewById<UntouchableRecyclerView>(R.id.slots).apply {
            this.layoutManager = layoutManager
        }
        itemView.findViewById<UntouchableRecyclerView>(R.id.slots).apply {
            this.adapter = this@AlarmItemViewHolder.adapter
        }
        // The slot list receives every measurement, not only the exceeded ones.
        adapter.replaceAll(measurements)
        itemView.invalidate()
    }
}
