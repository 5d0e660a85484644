/*
 * Formats pressure in hectopascals to one decimal place, so 1013.24 becomes "1013.2 hPa".
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.content.Context
import pl.miberen.miberen.domain.model.Measurement

class PressureChartProvider : ChartProvider(Measurement.Type.PRESSURE) {
    override fun format(context: Context, value: Float): String? = "%.1f hPa".format(value)

    override fun title(): String = "Pressure"
}
