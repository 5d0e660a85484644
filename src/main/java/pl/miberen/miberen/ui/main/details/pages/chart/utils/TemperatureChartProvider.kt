/*
 * Supplies the temperature chart's title and formats each value to one decimal with a Celsius
 * suffix, so 21.46 becomes "21.5 °C".
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.content.Context

import pl.miberen.miberen.domain.model.Measurement

class TemperatureChartProvider : ChartProvider(Measurement.Type.TEMPERATURE) {

    override fun title() = "Temperature"

    override fun format(context: Context, value: Float) = "%.1f °C".format(value)

}
