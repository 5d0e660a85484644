/*
 * Formats leakage chart values. Exactly 1 shows the leakage-on string and exactly 0 the
 * leakage-off string. Any value in between, such as 0.5, gets an empty label.
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.content.Context
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement

class LeakageChartProvider : ChartProvider(Measurement.Type.LEAKAGE) {
    override fun format(context: Context, value: Float): String? {
        return when {
            value == 1f -> context.getString(R.string.alarm_leakage_state_on)
            value == 0f -> context.getString(R.string.alarm_leakage_state_off)
            else -> ""
        }
    }

    override fun title(): String = "Leakage"
}
