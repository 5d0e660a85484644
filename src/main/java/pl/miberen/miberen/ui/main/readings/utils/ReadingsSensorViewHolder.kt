/*
 * Fills one recycled sensor row of the readings list from a Sensor and its measurement/threshold
 * pairs. bind goes through an ordered chain of states: unavailable, invalid key, missing key, no
 * measurements, then the normal reading. ViewSwitcher child 1 shows the info text or lock image,
 * and child 0 shows the slots list. The text color chosen in the chain is applied last through
 * setColor.
 */
package pl.miberen.miberen.ui.main.readings.utils

import android.content.res.ColorStateList
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import android.view.View

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.main.readings.holders.slots.SensorSlotsAdapter
import pl.miberen.miberen.ui.main.readings.view.BatteryImageView
import pl.miberen.miberen.ui.main.readings.view.UntouchableRecyclerView
import pl.miberen.miberen.ui.view.SignalImageView
import pl.miberen.miberen.utils.Configuration

class ReadingsSensorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val layout: ConstraintLayout = itemView.findViewById(R.id.layout)
    /**
     * One slots adapter belongs to each holder and is reused when the row is recycled, and
     * replaceAll swaps its contents on each normal-state bind.
     */
    val adapter = SensorSlotsAdapter()

    /**
     * The text views receive the full state list, so they react to pressed or selected states. The
     * two image tints take only its defaultColor.
     */
    private fun setColor(color: ColorStateList) {
        itemView.findViewById<TextView>(R.id.info).setTextColor(color)
        itemView.findViewById<TextView>(R.id.name).setTextColor(color)
        itemView.findViewById<TextView>(R.id.serial).setTextColor(color)
        itemView.findViewById<TextView>(R.id.date).setTextColor(color)
        itemView.findViewById<AppCompatImageView>(R.id.image).setColorFilter(color.defaultColor)
        itemView.findViewById<AppCompatImageView>(R.id.encrypted).setColorFilter(color.defaultColor)
    }

    fun bind(sensor: Sensor, measurementsWithThreshold: List<Pair<Measurement, Threshold>>) {
        // Names longer than 12 characters are cut to 9 plus "...", so the shown text is still 12
        // characters: a 15-character name shows as 12, and a 12-character name is shown in full.
        itemView.findViewById<TextView>(R.id.name).text = if (sensor.name.length > 12) {
            sensor.name.substring(0, 9).plus("...")
        } else {
            sensor.name
        }
        itemView.findViewById<TextView>(R.id.serial).text = sensor.serial
        itemView.findViewById<SignalImageView>(R.id.signal).update(sensor)
        itemView.findViewById<BatteryImageView>(R.id.battery).update(sensor.isBatteryOk)
        // This is the default selector. Only the unavailable and invalid-key branches replace it,
        // so the missing-key and waiting rows keep the normal colors.
        var textSelector = AppCompatResources.getColorStateList(itemView.context, R.color.text_item_selector)

        // Availability is checked first, so an unavailable sensor shows the unavailable text and
        // gray colors even if its key is invalid or measurements exist.
        if (!sensor.isAvailable(Configuration.AVAILABILITY_NOTIFICATION_TIMEOUT)) {
            itemView.findViewById<ViewSwitcher>(R.id.switcher).displayedChild = 1
            itemView.findViewById<TextView>(R.id.info).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.info).setText(R.string.readings_sensor_unavailable)
            itemView.findViewById<AppCompatImageView>(R.id.image).visibility = View.GONE
            textSelector = AppCompatResources.getColorStateList(itemView.context, R.color.text_item_selector_gray)
        } else if (sensor.encryptionStatus == Sensor.EncryptionStatus.INVALID_KEY) {
            itemView.findViewById<ViewSwitcher>(R.id.switcher).displayedChild = 1
            itemView.findViewById<TextView>(R.id.info).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.image).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.vd_lock_outline)
            textSelector = AppCompatResources.getColorStateList(itemView.context, R.color.text_item_selector_red)
        } else if (sensor.encryptionStatus == Sensor.EncryptionStatus.MISSING_KEY) {
            itemView.findViewById<ViewSwitcher>(R.id.switcher).displayedChild = 1
            itemView.findViewById<TextView>(R.id.info).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.image).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.vd_lock_outline)
        } else if (measurementsWithThreshold.isEmpty()) {
            itemView.findViewById<ViewSwitcher>(R.id.switcher).displayedChild = 1
            itemView.findViewById<TextView>(R.id.info).setText(R.string.readings_waiting_for_measurement)
            itemView.findViewById<TextView>(R.id.info).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.image).visibility = View.GONE
        } else {
            itemView.findViewById<ViewSwitcher>(R.id.switcher).displayedChild = 0
            itemView.findViewById<TextView>(R.id.date).text = Formatter.formatDateTime(sensor.lastSeenAt)
            adapter.replaceAll(measurementsWithThreshold)
            // Each normal-state bind creates a new layout manager. Slots flow in a row and are
            // packed toward the end edge.
            val layoutManager = FlexboxLayoutManager(
                itemView.context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.justifyContent = JustifyContent.FLEX_END
            itemView.findViewById<UntouchableRecyclerView>(R.id.slots).layoutManager = layoutManager
            itemView.findViewById<UntouchableRecyclerView>(R.id.slots).adapter = adapter
        }
        // The encrypted badge does not depend on the chain above and appears only for ENABLED
        // status.
        if (sensor.encryptionStatus == Sensor.EncryptionStatus.ENABLED) {
            itemView.findViewById<AppCompatImageView>(R.id.encrypted).visibility = View.VISIBLE
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.encrypted).visibility = View.GONE
        }
        // Colors are applied after the branch so they match whichever state was chosen.
        setColor(textSelector!!)
    }
}
