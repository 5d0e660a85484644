/*
 * Supplies the humidity icon, labels and display pattern to MeasurementVisual, showing values as
 * whole numbers.
 */
package pl.miberen.miberen.utils

import android.content.Context
import pl.miberen.miberen.R

object HumidityVisual : MeasurementVisual() {
    override val iconId: Int
        get() = R.drawable.vd_humidity
    override val iconPadding: Float
        get() = 3F
    override val nameId: Int
        get() = R.string.all_humidity
    override val defectiveId: Int
        get() = R.string.all_defective_humidity
    override val valuePrecision: Int
        get() = 0

    override fun getValueFormatter(context: Context): String = context.getString(R.string.all_pattern_humidity)

    override fun format(context: Context, value: Double): String {
        // toInt truncates, so 45.9 shows as 45, matching valuePrecision 0; the pattern receives an
        // Int.
        return String.format(getValueFormatter(context), value.toInt())
    }
}
