/*
 * Supplies temperature display resources, with no icon padding. It formats a value by putting its
 * toRoundString text into the localized temperature pattern, which is read from the Context on
 * every call.
 */
package pl.miberen.miberen.utils

import android.content.Context
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.toRoundString

object TemperatureVisual : MeasurementVisual() {
    override val iconId = R.drawable.vd_temperature
    override val nameId = R.string.all_temperature
    override val defectiveId = R.string.all_defective_temperature
    override val iconPadding = 0f
    override val valuePrecision = 1

    override fun getValueFormatter(context: Context) = context.getString(R.string.all_pattern_temperature)

    override fun format(context: Context, value: Double) : String = String.format(
        getValueFormatter(
            context
        ), value.toRoundString()
    )
}
