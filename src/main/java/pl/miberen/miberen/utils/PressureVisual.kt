/*
 * Supplies pressure display resources and formats a value by putting its rounded text into the
 * localized pressure pattern. Its format uses toRoundString's default rounding rather than
 * valuePrecision; the base precision overload serves explicit rounding.
 */
package pl.miberen.miberen.utils

import android.content.Context
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.toRoundString

object PressureVisual : MeasurementVisual() {
    override val iconId = R.drawable.vd_pressure
    override val nameId = R.string.all_pressure
    override val defectiveId = R.string.all_defective_pressure
    override val iconPadding = 5f
    override val valuePrecision = 1

    override fun getValueFormatter(context: Context) = context.getString(R.string.all_pattern_pressure)

    override fun format(context: Context, value: Double) : String = String.format(getValueFormatter(context), value.toRoundString())
}
