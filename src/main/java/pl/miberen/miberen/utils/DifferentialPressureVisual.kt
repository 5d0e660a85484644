/*
 * Describes how differential pressure readings are shown: icon, padding, name, defective string
 * and whole-number precision. Numbers are formatted through a pattern string taken from resources.
 */
package pl.miberen.miberen.utils

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import pl.miberen.miberen.R

object DifferentialPressureVisual : MeasurementVisual() {
    @DrawableRes
    override val iconId: Int = R.drawable.vd_differential_pressure
    override val iconPadding: Float = 5f

    @StringRes
    override val defectiveId: Int = R.string.all_defective_differential_pressure

    @StringRes
    override val nameId: Int = R.string.all_differential_pressure
    override val valuePrecision: Int = 0
    override fun format(context: Context, value: Double): String {
        val formatter = getValueFormatter(context)
        // The value is truncated toward zero first, so 12.9 shows as 12 and -3.7 as -3. The
        // pattern therefore needs a specifier that accepts an integer.
        return String.format(formatter, value.toInt())
    }

    override fun getValueFormatter(context: Context): String =
        context.getString(R.string.all_pattern_differential_pressure)
}
