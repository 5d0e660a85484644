/*
 * Formats humidity rounded to a whole number with an RH suffix, so 45.6 becomes "46 RH".
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.content.Context
import pl.miberen.miberen.domain.model.Measurement

class HumidityChartProvider : ChartProvider(Measurement.Type.HUMIDITY) {
    override fun format(context: Context, value: Float): String? = "%.0f RH".format(value)

    override fun title(): String = "Humidity"
}
