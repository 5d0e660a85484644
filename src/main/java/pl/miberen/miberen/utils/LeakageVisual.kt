/*
 * Describes the leakage sensor, whose value is a binary flag rather than a quantity, so only the
 * Measurement overload of format yields text and both numeric formatting entry points throw.
 */
package pl.miberen.miberen.utils

import android.content.Context
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement

object LeakageVisual : MeasurementVisual() {
    override val iconId: Int
        get() = R.drawable.vd_leakage
    override val iconPadding: Float
        get() = 5F
    override val nameId: Int
        get() = R.string.all_leakage
    override val defectiveId: Int
        get() = R.string.all_defective_leakage
    override val valuePrecision: Int
        get() = 0

    /**
     * Throws on every call, so leakage readings must go through format with a Measurement.
     */
    override fun getValueFormatter(context: Context): String {
        throw IllegalStateException("Not supported by Leakage sensor")
    }

    override fun format(context: Context, value: Double): String {
        throw IllegalStateException("Not supported by Leakage sensor")
    }

    override fun format(context: Context, measurement: Measurement): String {
        // Exact Double match: 1.0 means leakage, 0.0 means OK, and any other value, such as 0.5,
        // throws IllegalStateException.
        return when (measurement.value) {
            1.0 -> context.getString(R.string.all_leakage_value_leakage)
            0.0 -> context.getString(R.string.all_leakage_value_ok)
            else -> throw IllegalStateException("Invalid value in Leakage sensor")
        }
    }
}
