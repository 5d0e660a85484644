/*
 * Describes how the alarm sensor's readings are shown: icon, padding, name and defective-state
 * strings, with no decimal places.
 */
package pl.miberen.miberen.utils

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement

object AlarmVisual : MeasurementVisual() {
    @DrawableRes
    override val iconId: Int = R.drawable.vd_ok_alarm
    override val iconPadding: Float = 5f

    @StringRes
    override val defectiveId: Int = R.string.all_defective_ok_alarm

    @StringRes
    override val nameId: Int = R.string.all_ok_alarm
    override val valuePrecision: Int = 0

    /**
     * A bare number or a value pattern has no meaning for this sensor, so this overload and
     * getValueFormatter both throw IllegalStateException.
     */
    override fun format(context: Context, value: Double): String =
        error("Not supported by Alarm sensor")

    /**
     * Readings are a binary state: 1.0 gives the alarm text and 0.0 the OK text, while any other
     * value, such as 0.5, throws.
     */
    override fun format(context: Context, measurement: Measurement): String =
        when (measurement.value) {
            1.0 -> context.getString(R.string.all_ok_alarm_value_alarm)
            0.0 -> context.getString(R.string.all_ok_alarm_value_ok)
            else -> error("Invalid value in Alarm sensor")
        }

    override fun getValueFormatter(context: Context): String =
        error("Not supported by Alarm sensor")
}
