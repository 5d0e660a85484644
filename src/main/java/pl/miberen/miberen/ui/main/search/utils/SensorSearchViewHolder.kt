/*
 * Fills one search-result row from a Sensor. It sets the serial text, updates the signal view and
 * picks an icon, a tint and a warning label by encryption status. Every branch sets all three of
 * these, so a recycled holder never keeps the previous row's look. ENABLED and any unlisted status
 * show the pink add icon. MISSING_KEY shows a pink lock. INVALID_KEY shows a red lock and reveals
 * the invalid_key label.
 */
package pl.miberen.miberen.ui.main.search.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.ui.view.SignalImageView

class SensorSearchViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    /**
     * Row root; SearchAdapter attaches its click listener to this view instead of to itemView.
     */
    val layout: ConstraintLayout = item.findViewById(R.id.item_sensor_search)

    fun bind(sensor: Sensor) {
        itemView.findViewById<TextView>(R.id.serial_number)
            .text = sensor.serial
        itemView.findViewById<SignalImageView>(R.id.signal).update(sensor)

        when (sensor.encryptionStatus) {
            Sensor.EncryptionStatus.ENABLED -> {
                // Both lookups of R.id.add reach the same view: the first sets its drawable and
                // the second sets its tint.
                itemView.findViewById<AppCompatImageView>(R.id.add).setImageResource(R.drawable.vd_add_circle)
                itemView.findViewById<ImageView>(R.id.add).setColorFilter(ContextCompat.getColor(itemView.context, R.color.miberen_pink))
                // INVISIBLE hides the label but keeps its space, so the row layout does not change
                // size between states.
                itemView.findViewById<TextView>(R.id.invalid_key).visibility = View.INVISIBLE
            }
            Sensor.EncryptionStatus.MISSING_KEY -> {
                itemView.findViewById<AppCompatImageView>(R.id.add).setImageResource(R.drawable.vd_lock_outline)
                itemView.findViewById<ImageView>(R.id.add).setColorFilter(ContextCompat.getColor(itemView.context, R.color.miberen_pink))
                itemView.findViewById<TextView>(R.id.invalid_key).visibility = View.INVISIBLE
            }
            Sensor.EncryptionStatus.INVALID_KEY -> {
                itemView.findViewById<AppCompatImageView>(R.id.add).setImageResource(R.drawable.vd_lock_outline)
                itemView.findViewById<ImageView>(R.id.add).setColorFilter(ContextCompat.getColor(itemView.context, R.color.red))
                itemView.findViewById<TextView>(R.id.invalid_key).visibility = View.VISIBLE
            }
            else -> {
                itemView.findViewById<AppCompatImageView>(R.id.add).setImageResource(R.drawable.vd_add_circle)
                itemView.findViewById<ImageView>(R.id.add).setColorFilter(ContextCompat.getColor(itemView.context, R.color.miberen_pink))
                itemView.findViewById<TextView>(R.id.invalid_key).visibility = View.INVISIBLE
            }
        }
    }
}
