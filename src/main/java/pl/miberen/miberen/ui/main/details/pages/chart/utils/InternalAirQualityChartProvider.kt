/*
 * Formats air quality values by truncating them to an integer, so 87.9 becomes "87 IAQ".
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.content.Context
import pl.miberen.miberen.domain.model.Measurement

class InternalAirQualityChartProvider : ChartProvider(Measurement.Type.INTERNAL_AIR_QUALITY) {
    override fun format(context: Context, value: Float): String? = "%d IAQ".format(value.toInt())

    override fun title(): String = "Air Quality"
}
