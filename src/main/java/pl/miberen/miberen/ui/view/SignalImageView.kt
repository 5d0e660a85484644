/*
 * Image view showing a sensor's signal: an off icon when sensor.isAvailable is false for the
 * configured timeout, otherwise one of four icons chosen from the signal value.
 */
package pl.miberen.miberen.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.utils.Configuration

class SignalImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun update(sensor: Sensor) {
        setImageResource(if (!sensor.isAvailable(Configuration.AVAILABILITY_TIMEOUT)) R.drawable.vd_signal_wifi_off else sensor.signal.getSignalDrawableByRssi())
    }

    /**
     * For example, -80 falls in -89..-75 and gives the second icon, -60 gives the third, and -59
     * gives the fourth.
     */
    private fun Int.getSignalDrawableByRssi() = when {
        this <= -90 -> R.drawable.vd_signal_wifi_1
        this in -89..-75 -> R.drawable.vd_signal_wifi_2
        this in -74..-60 -> R.drawable.vd_signal_wifi_3
        else -> R.drawable.vd_signal_wifi_4
    }
}
